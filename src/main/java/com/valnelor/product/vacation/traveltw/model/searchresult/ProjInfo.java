/*
 * Serializable holder of a project's texts and image, all plain public strings set directly with
 * no checks.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import java.io.Serializable;

/** The project (campaign) a result list belongs to: its names, description, image and intro. */
public class ProjInfo implements Serializable {
    public String projNm;
    public String projTitile;
    public String projDesc;
    public String projImage;
    public String projIntroTitle;
    public String projIntro;
}
