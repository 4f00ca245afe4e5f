/*
 * Returns each app-link path and web host as a fixed string from an instance method. Paths form a
 * tree under a few roots such as "vacation", "trip", "activity", "member" and "visa", so a root is
 * a prefix of every path below it and matching has to try the longer paths first. Several methods
 * are aliases that return another method's value, so changing the target changes both routes.
 */
package app.util2;

/**
 * The paths of the app links (ezapp://&lt;path&gt;) that {@link com.valnelor.tool.common.UrlTool}
 * routes, and the web hosts it turns into app links.
 * <p>
 * UrlTool matches a path as the start of the link (a prefix) or as the whole link without its
 * query; several routes read the segment after the path (the product number, the game name, the
 * order number), so those paths end with "/". A path that is tried before another must not be a
 * prefix of it.
 */
public class UrlPaths {

    // Web hosts: their pages open in the app under the matching path.
    public String vacationPkgfrnHost() { return "vacation.tourapp.example"; }
    public String vacationFitHost() { return "fit.tourapp.example"; }
    public String tripDomesticHost() { return "trip.tourapp.example"; }
    public String activityHost() { return "activity.tourapp.example"; }
    public String hotelHost() { return "hotel.booking.example"; }
    public String flightHost() { return "flight.booking.example"; }
    public String wpMeHost() { return "wp.me"; }

    // Home and common pages
    public String homePath() { return "home"; }
    public String branchesPath() { return "branches"; }
    public String faqPath() { return "faq"; }
    /** Third quick link of the search page, beside the FAQ and the branches: the order list. */
    public String quickLinkPath() { return memberOrderListPath(); }
    public String insurancePath() { return "insurance"; }
    public String esunApplyPath() { return "esun/apply"; }

    // Group tours (frn) and cruises
    public String vacationPath() { return "vacation"; }
    /**
     * vacationPath ("vacation") is a prefix of every path in this group, so under prefix matching
     * it has to be tried after them.
     */
    public String vacationResultsPath() { return "vacation/results/"; }
    public String vacationKeywordsPath() { return "vacation/keywords"; }
    public String vacationIntroductionPath() { return "vacation/introduction/"; }
    /**
     * Same string as vacationIntroductionPath, so both names route alike and change together.
     */
    public String introductionPath() { return vacationIntroductionPath(); }
    public String vacationPagePath() { return "vacation/p/"; }
    public String cruisePath() { return "vacation/cruise"; }
    public String packagesPath() { return "packages"; }

    // Flight + hotel (fit)
    public String fitPath() { return "fit"; }
    public String fitResultsPath() { return "fit/results"; }
    public String fitKeywordsPath() { return "fit/keywords"; }
    public String fitIntroductionPath() { return "fit/introduction/"; }

    // Domestic trips
    public String tripPath() { return "trip"; }
    public String tripKeywordsPath() { return "trip/keywords"; }
    public String tripIntroductionPath() { return "trip/introduction/"; }
    /**
     * Same string as tripIntroductionPath under a getter-style name.
     */
    public String getTripIntroductionPath() { return tripIntroductionPath(); }
    public String tripPagePath() { return "trip/p/"; }
    public String tripProjectPath() { return "trip/project/"; }
    public String tripCombinePath() { return "trip/combine/"; }

    // Tickets and activities, high speed rail
    public String activityListPath() { return "activity/results"; }
    public String activityDetailPath() { return "activity/detail/"; }
    /**
     * Both thsrc paths share "activity/thsrc/" and differ after it; "activity" prefixes all of
     * them.
     */
    public String activityThsrcPath() { return "activity/thsrc/index"; }
    public String activityThsrcListPath() { return "activity/thsrc/results"; }
    public String activityPath() { return "activity"; }
    public String sightPath() { return "sight/"; }

    // Games (members only)
    public String lotteryPath() { return "game/lottery/"; }
    public String gameGiftListPath() { return "game/giftlist"; }
    /**
     * The trailing "/" keeps "game/gift/" from prefixing "game/giftlist", so their order doesn't
     * matter; "game/gift" alone would catch the list link.
     */
    public String gameGiftPath() { return "game/gift/"; }
    public String redEnvelopePath() { return "game/redenvelope"; }
    public String gameWebPath() { return "game/web"; }
    public String gameLuckydrawPath() { return "game/luckydraw/"; }
    public String gameCatchcoinPath() { return "game/catchcoin"; }

    // Member centre: every path under memberPath needs a login
    public String memberPath() { return "member"; }
    /**
     * Same "member" as memberPath, so it matches every member link below as a prefix.
     */
    public String memberRootPath() { return "member"; }
    public String memberEVoucherListPath() { return "member/evoucher"; }
    public String memberDiscountPath() { return "member/discount"; }
    public String memberLikePath() { return "member/like"; }
    /**
     * quickLinkPath returns this value, so changing it also moves the search page's third quick
     * link.
     */
    public String memberOrderListPath() { return "member/orderPage"; }
    public String memberPaymentInfoPath() { return "member/paymentInfo/"; }
    public String memberLevelPath() { return "member/level"; }
    public String memberEsunPath() { return "member/esun"; }
    /**
     * memberEsunPath ("member/esun") prefixes this path, so the card link route must be tried
     * first.
     */
    public String memberEsunCardlinkPath() { return "member/esun/cardlink"; }
    public String memberPayPagePath() { return "member/payPage/"; }

    // Events shown in a web view (the rest of the link is the page's address without scheme)
    public String eventWebviewPath() { return "event/webview/"; }
    public String eventFWebviewPath() { return "event/fwebview/"; }
    public String eventAdPath() { return "event/ad/"; }

    // Visa and passport
    public String visaIndexPath() { return "visa"; }
    /**
     * Neither results path prefixes the other, but "visa" prefixes both and the detail path.
     */
    public String visaPassListPath() { return "visa/passport/results"; }
    public String visaListPath() { return "visa/results"; }
    public String visaProdPath() { return "visa/detail/"; }

    // Hotels and flights (their pages are web pages)
    public String hotelPath() { return "hotel"; }
    /**
     * hotelPath and flightPath share no prefix with other paths, so their place in the order is
     * free.
     */
    public String flightPath() { return "flight"; }
}
