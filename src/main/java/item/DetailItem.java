/*
 * Holds the three texts of one row, set together by setTexts; each getter returns null until it is
 * called, and any argument may be null.
 */
package item;

/**
 * One row of three texts (a title, a subtitle and a text), as the three-text binding shows it.
 */
public class DetailItem {

    private String title;
    private String subTitle;
    private String text;

    public void setTexts(String title, String subTitle, String text) {
        this.title = title;
        this.subTitle = subTitle;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getText() {
        return text;
    }
}
