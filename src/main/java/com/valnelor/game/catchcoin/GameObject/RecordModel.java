/*
 * Holds the catch-coin leader board as read into these public fields. isEmpty lets a screen treat
 * a missing list and an empty one the same way.
 */
package com.valnelor.game.catchcoin.GameObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The catch-coin leader board: the message above it and the ranked entries, best first.
 */
public class RecordModel implements Serializable {
    public String leaderBoardMsg;
    public ArrayList<LeaderBoard> leaderBoard;

    /** True when there is no entry to show. */
    public boolean isEmpty() {
        return leaderBoard == null || leaderBoard.isEmpty();
    }

    /** One ranked player; isPlayer marks the member's own entry. */
    public static class LeaderBoard implements Serializable {
        public String nickname;
        /**
         * Score is kept as a String, so sorting or arithmetic on it needs parsing first.
         */
        public String score;
        public boolean isPlayer;
    }
}
