/*
 * Adds the evaluation host to the inherited pages. The intro address is built from the same
 * constant, so changing the host moves both getters together.
 */
package util;

/**
 * Information pages: {@link com.valnelor.tool.common.StaticContentUrl} with the pages of the hotel
 * evaluations.
 */
public class StaticContentUrl extends com.valnelor.tool.common.StaticContentUrl {

    private static final String EVALUATIONS_DOMAIN = "evaluation.tourapp.example";

    /** Host of the evaluation pages; a page returning from there reloads the list. */
    public String getMbrEvaluationsDomain() {
        return EVALUATIONS_DOMAIN;
    }

    public String getMbrEvaluationIntroUrl() {
        return "https://" + EVALUATIONS_DOMAIN + "/intro";
    }
}
