/*
 * Keeps one passenger form's entries as strings, with the meal in a nested Meal and three
 * TicketProduct groups for own-pay items, tickets and visas. Screens fill it through the setters
 * and read it back through the getters to restore the form. putPassengerDataIn is the one step
 * that turns it into order data, by copying the identity fields into a caller's map. Nothing is
 * checked here, so every value keeps whatever format the form wrote.
 */
package com.valnelor.product.vacation.common.model.passengerDetail;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What one passenger form holds, kept so that the form can be filled again when the passenger
 * screen is reopened: names, sex, id, birthday, meal, main contact and the picked products.
 */
public class PassengerDetail implements Serializable {
    private String autoChosen;
    private String nameChnFirst;
    private String nameChnLast;
    private String nameEngFirst;
    private String nameEngLast;
    private String sex;
    private String personId;
    private String birthdayYYYY;
    private String birthdayMM;
    private String birthdayDD;
    private String mainCountact;
    private String isForeigner;
    private String babySpare;
    /**
     * Starts as an empty Meal so getMeal is non-null on a new object; setMeal can still replace it
     * with null.
     */
    private Meal meal = new Meal();
    /**
     * The three product groups start null and stay so until a pick is stored, so callers must
     * check them before reading.
     */
    private TicketProduct ownPayProd;
    private TicketProduct ticketProd;
    private TicketProduct visaProd;

    /**
     * The meal picked on the form: its shown text and its index in the meal list.
     */
    public static class Meal implements Serializable {
        private String mealSelect;
        /**
         * Defaults to 0 when nothing has been picked, which is also the first index of the list,
         * so 0 alone does not tell whether a meal was chosen.
         */
        private int mealIndex;

        public String getMealSelect() {
            return mealSelect;
        }

        public void setMealSelect(String mealSelect) {
            this.mealSelect = mealSelect;
        }

        public int getMealIndex() {
            return mealIndex;
        }

        public void setMealIndex(int mealIndex) {
            this.mealIndex = mealIndex;
        }
    }

    /**
     * Writes the passenger's names, sex, id and birthday into the customer map sent with the
     * order (the booking notice reads the four name keys back).
     */
    public void putPassengerDataIn(HashMap map) {
        // Null fields are written as empty strings so each of these six keys is always present; a
        // key the map already holds is overwritten.
        map.put("nameChnFirst", nameChnFirst != null ? nameChnFirst : "");
        map.put("nameChnLast", nameChnLast != null ? nameChnLast : "");
        map.put("nameEngFirst", nameEngFirst != null ? nameEngFirst : "");
        map.put("nameEngLast", nameEngLast != null ? nameEngLast : "");
        map.put("sex", sex != null ? sex : "");
        map.put("personId", personId != null ? personId : "");
        // The birthday key is written only when all three parts are set; otherwise any birthday
        // already in the map is left as it was.
        if (birthdayYYYY != null && birthdayMM != null && birthdayDD != null) {
            // Parts are joined as stored with no padding, so year "1990", month "3" and day "7"
            // give "1990-3-7".
            map.put("birthday", birthdayYYYY + "-" + birthdayMM + "-" + birthdayDD);
        }
    }

    public String getAutoChosen() {
        return autoChosen;
    }

    public void setAutoChosen(String autoChosen) {
        this.autoChosen = autoChosen;
    }

    public String getNameChnFirst() {
        return nameChnFirst;
    }

    public void setNameChnFirst(String nameChnFirst) {
        this.nameChnFirst = nameChnFirst;
    }

    public String getNameChnLast() {
        return nameChnLast;
    }

    public void setNameChnLast(String nameChnLast) {
        this.nameChnLast = nameChnLast;
    }

    public String getNameEngFirst() {
        return nameEngFirst;
    }

    public void setNameEngFirst(String nameEngFirst) {
        this.nameEngFirst = nameEngFirst;
    }

    public String getNameEngLast() {
        return nameEngLast;
    }

    public void setNameEngLast(String nameEngLast) {
        this.nameEngLast = nameEngLast;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getBirthdayYYYY() {
        return birthdayYYYY;
    }

    public void setBirthdayYYYY(String birthdayYYYY) {
        this.birthdayYYYY = birthdayYYYY;
    }

    public String getBirthdayMM() {
        return birthdayMM;
    }

    public void setBirthdayMM(String birthdayMM) {
        this.birthdayMM = birthdayMM;
    }

    public String getBirthdayDD() {
        return birthdayDD;
    }

    public void setBirthdayDD(String birthdayDD) {
        this.birthdayDD = birthdayDD;
    }

    public String getMainCountact() {
        return mainCountact;
    }

    public void setMainCountact(String mainCountact) {
        this.mainCountact = mainCountact;
    }

    public String getIsForeigner() {
        return isForeigner;
    }

    public void setIsForeigner(String isForeigner) {
        this.isForeigner = isForeigner;
    }

    public String getBabySpare() {
        return babySpare;
    }

    public void setBabySpare(String babySpare) {
        this.babySpare = babySpare;
    }

    public Meal getMeal() {
        return meal;
    }

    public void setMeal(Meal meal) {
        this.meal = meal;
    }

    public TicketProduct getOwnPayProd() {
        return ownPayProd;
    }

    public void setOwnPayProd(TicketProduct ownPayProd) {
        this.ownPayProd = ownPayProd;
    }

    public TicketProduct getTicketProd() {
        return ticketProd;
    }

    public void setTicketProd(TicketProduct ticketProd) {
        this.ticketProd = ticketProd;
    }

    public TicketProduct getVisaProd() {
        return visaProd;
    }

    public void setVisaProd(TicketProduct visaProd) {
        this.visaProd = visaProd;
    }
}
