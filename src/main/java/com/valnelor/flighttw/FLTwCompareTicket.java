/*
 * Callers set both ticket lists with getTicketTypes, run init, then read getJsonData. init
 * recomputes from scratch each time and leaves the result null on any mismatch. It turns every
 * return row into a type with its quantity. It then expands each outbound row into num passengers,
 * each holding the indexes of the return types that share its tag. Finally it requires the per-tag
 * totals of both sides to be equal.
 */
package com.valnelor.flighttw;

import com.valnelor.flighttw.fltwobj.FLTwTicketModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 比對去程與回程機票: pairs the outbound tickets with the return tickets of a round trip. Each
 * outbound ticket becomes one passenger, who may take the return types of the same category
 * (tag). The pairing fails when a category has not as many return tickets as outbound ones.
 */
public class FLTwCompareTicket {

    private ArrayList<Map<String, String>> goTickets;
    private LinkedHashMap<String, Map<String, String>> backTickets;
    private FLTwTicketModel result;

    /**
     * 設定所有機票型態
     * @param go 去程機票 (maps of num, type, tag ...)
     * @param back 回程機票, by row key
     */
    public void getTicketTypes(ArrayList<Map<String, String>> go, LinkedHashMap<String, Map<String, String>> back) {
        goTickets = go;
        backTickets = back;
    }

    /**
     * 比較所有機票型態
     */
    public void init() {
        // Cleared first, so a failed or skipped pairing never leaves an older result readable.
        result = null;
        if (goTickets == null || backTickets == null) {
            return;
        }
        FLTwTicketModel model = new FLTwTicketModel();
        HashMap<String, Integer> goCount = new HashMap<>();
        HashMap<String, Integer> backCount = new HashMap<>();

        // Return types follow the LinkedHashMap's insertion order, so the indexes in backOpts
        // point into model.backTicketTypes in that order.
        for (Map<String, String> back : backTickets.values()) {
            FLTwTicketModel.GoBackTicketTypes type = new FLTwTicketModel.GoBackTicketTypes();
            type.tag = back.get("tag");
            type.type = back.get("type");
            type.qty = parseNum(back.get("num"));
            model.backTicketTypes.add(type);
            addCount(backCount, type.tag, type.qty);
        }

        for (Map<String, String> go : goTickets) {
            int num = parseNum(go.get("num"));
            String tag = go.get("tag");
            addCount(goCount, tag, num);

            ArrayList<Integer> backOpts = new ArrayList<>();
            for (int i = 0; i < model.backTicketTypes.size(); i++) {
                FLTwTicketModel.GoBackTicketTypes back = model.backTicketTypes.get(i);
                // A return type is an option only if its tag matches and its quantity is positive;
                // a null tag never matches.
                if (back.tag != null && back.tag.equals(tag) && back.qty > 0) {
                    backOpts.add(i);
                }
            }
            // An outbound row with passengers but no matching return option stops pairing with the
            // result still null. A row with num 0 adds no passengers and passes.
            if (num > 0 && backOpts.isEmpty()) {
                return;
            }
            // Each passenger gets its own copy of the option list. Example: outbound {tag A, num
            // 2} with one return type of tag A gives two passengers, each holding that type's
            // index.
            for (int n = 0; n < num; n++) {
                FLTwTicketModel.TicketTypes ticketTypes = new FLTwTicketModel.TicketTypes();
                ticketTypes.go.put("tag", tag);
                ticketTypes.go.put("type", go.get("type"));
                ticketTypes.backOpts = new ArrayList<>(backOpts);
                model.ticketTypes.add(ticketTypes);
            }
        }

        // Example: outbound A with 2 and return A with 1 give {A=2} against {A=1}, so pairing
        // fails. Zero quantities are never counted, so a tag that appears with 0 on one side does
        // not break equality.
        if (!goCount.equals(backCount)) {
            return;
        }
        result = model;
    }

    /**
     * 回傳去程與回程的情況, null when they could not be paired
     */
    public FLTwTicketModel getJsonData() {
        return result;
    }

    private static void addCount(HashMap<String, Integer> count, String tag, int num) {
        if (num <= 0) {
            return;
        }
        Integer old = count.get(tag);
        count.put(tag, old == null ? num : old + num);
    }

    private static int parseNum(String num) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0;
        }
    }
}
