/*
 * Form requirements read from JSON: two boolean flags, a department string and the nested
 * insurance texts. Primitive booleans mean a field the reply leaves out is not required, and ins
 * is null when absent.
 */
package com.valnelor.payment.model;

/**
 * Which fields the subsidy form asks for: the employee id, an amount (instead of a yes/no
 * choice), the department, and the insurance note section.
 */
public class PMTB2eDataRequire {
    private boolean empId;
    private boolean amt;
    /**
     * A String, not a flag, so its value is kept exactly as the server sends it.
     */
    private String depart;
    private Ins ins;

    public boolean isEmpId() {
        return empId;
    }

    public boolean isAmt() {
        return amt;
    }

    public String getDepart() {
        return depart;
    }

    public Ins getIns() {
        return ins;
    }

    /** Texts of the insurance section of the form. */
    public static class Ins {
        private String note;
        private String remark;
        private String highlight;

        public String getNote() {
            return note;
        }

        public String getRemark() {
            return remark;
        }

        public String getHighlight() {
            return highlight;
        }
    }
}
