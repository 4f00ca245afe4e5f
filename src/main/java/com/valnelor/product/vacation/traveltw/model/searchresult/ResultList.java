/*
 * Holds one result page in public fields that are set directly, with no checks. The primitive
 * fields orderBy, isEnd and pageCount read as false or 0 when they are never set.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the domestic-trip search: the condition it was found with, the filters on offer,
 * the rows (or, for a project with tabs, its tab names and the rows of each tab), the project
 * info, the share link, the tab to open first and the paging state.
 */
public class ResultList implements Serializable {
    public Condition condition;
    public Filter filter;
    public ArrayList<Result> results;
    public ArrayList<ProjResults> projResults;
    public ArrayList<String> tags;
    public ProjInfo projInfo;
    public String shareUrl;
    public String shareTitle;
    /** Whether the sort options apply to this list. */
    public boolean orderBy;
    public String defaultTab;
    public boolean isEnd;
    public int pageCount;
}
