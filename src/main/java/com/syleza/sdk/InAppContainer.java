/*
 * Builds and drives a floating in-app message inside a FrameLayout: a draggable circular icon plus
 * one expandable creative chosen by the payload "type" (floating text, an HTML WebView overlay, or
 * a card made of hero, body and action sections). bind() must run first; it stores the payload and
 * InAppManager that every inner view reads while it is constructed, so the creative classes depend
 * on that order. Taps on the icon, creative, buttons or in-page HTML elements all funnel into
 * toggleByType(), the tracking helpers, launchDeepLink() and hide(). Dragging the icon moves
 * messageContainer, and settleOrDismiss() either closes the message near the bottom close button
 * or snaps it back.
 */
package com.syleza.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for creating message layout
 */
@TargetApi(16)
public class InAppContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Kept for resource lookups, building child views, the main-thread Handler in sendData and
     * startActivity in launchDeepLink.
     */
    public final Context context;
    /**
     * Alias for this, used by the inner IconView to reach placeAt, settleOrDismiss and
     * toggleCurrentView.
     */
    public final InAppContainer self;
    /**
     * These sizes are dp values; most call sites pass them through Utility.dpToPx or
     * Utility.dpToPxSystem, but IconView's margins and HeroCard.onMeasure use innerMargin and
     * closeIconSize as plain pixel counts.
     */
    public final int innerMargin = 5;
    public final int iconSize = 48;
    public final int closeButtonSize = 56;
    public final int closeIconSize = 32;
    public final int smallCloseSize = 24;
    public final int closeInset = 10;
    /**
     * Captured once in the constructor: widthPixels sets the slide distance in createSlide
     * callers, heightPixels the margin cap in bind, and density the card insets and corner radii.
     */
    public final DisplayMetrics displayMetrics;
    /**
     * Every tracking helper and every recorded click time goes through this one client.
     */
    public final AnalyticsClient tracker;

    /**
     * Set in bind; it provides removeInAppView for hide(), the activity-state map and
     * expandedNotificationIds used by toggle, and saveCampaigns for permanent closes.
     */
    public InAppManager inAppListener;
    public FloatingTextView floatingText;
    public FbCardView cardView;
    public HtmlCreativeView htmlView;
    /**
     * Read by nearly every inner class at construction and click time, so it must be assigned
     * before any creative view is created.
     */
    public JSONObject payload;
    /**
     * Both are filled by the CardLayout constructor and read by HeroCard, BodyCard and
     * ActionsCard, which CardLayout creates only after setting them.
     */
    public JSONObject fbCreative;
    public JSONObject fbPushCard;
    /**
     * Holds the icon, the floating text and the optional badge button; it is the view that
     * dragging moves and that HTML and card expansion hide.
     */
    public FrameLayout messageContainer;
    /**
     * Drop target shown only while dragging; settleOrDismiss measures the message's distance to
     * it.
     */
    public BottomCloseButton closeButton;
    /**
     * Shared with HtmlCreativeView, which creates it only once and adds it to its own layout.
     */
    public CloseButton dismissButton;
    /**
     * Read from the payload in bind and attached to every tracked event and recorded click time.
     */
    public long notificationId;
    /**
     * Card size string set by CardLayout; addBackgroundLayer reads it only to choose an image
     * content description.
     */
    public String size;
    /**
     * Stays null until the first touch on the icon, then keeps the vertical reference for every
     * later drag.
     */
    public Float dragStartY; 
    /**
     * In dp; bind caps it so the message always stays on screen with room for the icon.
     */
    public int messageMargin;
    /**
     * Created in the CardLayout constructor and used only by card-path code for view ids, so
     * applyTextStyle and addBackgroundLayer require a CardLayout to have been built first.
     */
    public SecureRandom secureRandom;
    /**
     * 1 is floating text, 3 the card and 5 HTML, matching the switch in bind and toggleByType; 0
     * makes bind stop early.
     */
    public int messageType;

    /**
     * constructor that stores the context, the tracker and the display metrics
     *
     * @param context       application context
     */
    public InAppContainer(final Context context)  {
        super(context);
        this.context = context;
        // The tracker is obtained here so events can be sent before bind supplies the payload.
        tracker = AnalyticsClient.getOrCreate(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        self = this;
        setContentDescription("inapp_container");
    }

    /**
     * method to initialize the message creative by defining the various properties
     * @param payload   message creative data
     */
    public void bind(JSONObject payload, InAppManager manager) throws Exception {
        // The manager and payload are stored before any view is built because the creative
        // constructors read them directly.
        inAppListener = manager;
        this.payload = payload;
        // getLong throws JSONException when "notificationId" is missing, so bind fails before any
        // child is added.
        notificationId = payload.getLong("notificationId");
        messageType = payload.optInt("type", -1);
        // Type 0 returns before messageContainer exists, so the container stays empty.
        if (messageType == 0) return;

        messageContainer = new FrameLayout(context);

        // The icon is loaded outside the try block below; a missing "icon" key or an unloadable
        // bitmap throws out of bind before anything is attached.
        IconView iconView = new IconView(context);
        String iconUrl = payload.getString("icon");

        iconView.loadImage(iconUrl);
        iconView.setContentDescription("inapp_icon");

        // Any exception from the creative builders, including an unknown type, is caught and
        // logged here, so the icon, badge and close button are still added.
        try {
            switch (messageType) {
                case 1 :
                    addFloatingText();
                    break;

                // The HTML and card views are added to this container itself, not to
                // messageContainer; only floating text lives inside messageContainer and therefore
                // moves with the icon.
                case 5 :
                    addHtmlCreative();
                    break;

                case 3 :
                    addFbCard();
                    break;

                default:
                    throw new Exception("Not a valid message type");
            }
        } catch (Exception e) {
            Log.e(InAppContainer.class.getSimpleName(), ", e");
        }

        messageContainer.addView(iconView);
        // The optional badge close button sits at a left margin of 48 - 5 - 2 = 41 dp, so it
        // overlaps the icon's right edge.
        if(payload.optBoolean("badgeCloseButton", false)) {
            CloseIconButton closeIconButton = new CloseIconButton(context, closeIconSize);
            FrameLayout.LayoutParams closeIconButtonParams = (FrameLayout.LayoutParams) closeIconButton.getLayoutParams();
            closeIconButtonParams.setMargins(Utility.dpToPxSystem(iconSize - innerMargin - 2), 0, Utility.dpToPxSystem(innerMargin), 0);
            messageContainer.addView(closeIconButton, closeIconButtonParams);

            // A badge tap records a close event and removes the whole message, without toggling
            // the creative.
            closeIconButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("qg_inapp_closed");
                    hide();
                }
            });
        }

        // messageContainer is added before closeButton, so the close button is drawn on top of the
        // dragged message.
        addView(messageContainer);

        closeButton = new BottomCloseButton(context);
        addView(closeButton);

        messageMargin = payload.optInt("margin", 0);
        // For example, if Utility.pxToDp reports 800 for the screen height, the cap is 800 - 3 *
        // 48 = 656, so a payload margin of 700 becomes 656.
        int deviceHeightInDp = Utility.pxToDp(context, displayMetrics.heightPixels);
        int maxAllowedHeight = deviceHeightInDp - (3 * iconSize);
        if(messageMargin > maxAllowedHeight) {
            messageMargin = maxAllowedHeight;
        }

        // The container fills the parent and is shifted down with setY rather than with a layout
        // margin, which keeps later setY calls from placeAt and settleOrDismiss on the same scale.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageContainer.setLayoutParams(params);

        int margin = Utility.dpToPx(context, messageMargin);
        messageContainer.setY(margin);
    }

    /**
     * adds the html creative view
     */
    public final void addHtmlCreative() {
        // Clicks on the overlay view route through this container's onClick, which toggles it.
        htmlView = new HtmlCreativeView(getContext());
        htmlView.setOnClickListener(this);
        addView(htmlView);
        // The view starts GONE, so this toggle opens it immediately and sends the "open" toggle
        // event.
        if (payload.optBoolean("expanded")) {
            htmlView.toggle();
        }
    }

    /**
     * adds the floating text view with an optional close button
     */
    public final void addFloatingText() throws JSONException {
        // The same flag controls both the extra right space in FloatingTextView and the close icon
        // added below.
        boolean creativeCloseButton = payload.optBoolean("creativeCloseButton", false);
        floatingText = new FloatingTextView(context, creativeCloseButton);
        // Only the text view gets the listener; onClick then toggles the text and handles the
        // payload deep link.
        floatingText.textView.setOnClickListener(this);
        String text = payload.getString("text");
        ((TextView) floatingText.textView).setText(text);
        // A generated id is needed because the close icon's ALIGN_RIGHT rule anchors on it; below
        // API 17 the text view keeps no id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            floatingText.textView.setId(View.generateViewId());
        }
        floatingText.textView.setContentDescription("inapp_floating_text_message");
        if (payload.optBoolean("expanded")) {
            floatingText.toggle();
        }
        // The close icon is pinned to the parent's top and aligned to the text's right edge,
        // pushed 8 dp further right by the negative margin; tapping it only toggles, so it
        // collapses the text.
        if (creativeCloseButton) {
            CloseIconButton closeIconButton = new CloseIconButton(context, closeIconSize);
            closeIconButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleByType();
                }
            });
            RelativeLayout.LayoutParams closeIconButtonParams = new RelativeLayout.LayoutParams(closeIconButton.getLayoutParams());
            closeIconButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, floatingText.textView.getId());
            closeIconButtonParams.rightMargin = Utility.dpToPxSystem(-8);
            closeIconButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            floatingText.addView(closeIconButton, closeIconButtonParams);
        }
        messageContainer.addView(floatingText);
    }

    /**
     * adds the facebook card view
     */
    public final void addFbCard() {
        // Taps are handled on cardContent, not on the dimmed FbCardView background around it.
        cardView = new FbCardView(getContext());
        cardView.cardContent.setOnClickListener(this);
        addView(cardView);
        if (payload.optBoolean("expanded")) {
            cardView.toggle();
        }
    }

    /**
     * method to build the rounded path used to clip the child views attached to the container
     * @param changed   boolean value for layout in bounds
     * @param left      left bounds of the layout
     * @param top       top bounds of the layout
     * @param right     right bounds of the layout
     * @param bottom    bottom bounds of the layout
     * @param rect      rectangle to set the corner radius on
     * @param path      path to clip the edges of the view
     * @param flags     flag to update the corner positions
     * @param radius    corner radius
     */
    public final void applyRoundedClip(boolean changed, int left, int top, int right, int bottom, RectF rect, Path path, int flags, float radius) {
        // Flags are a bit set of rounded corners: 1 top-left, 2 top-right, 4 bottom-right, 8
        // bottom-left; 0 leaves the path untouched and clipCanvasPath then skips clipping.
        if (flags != 0) {
            // The path is rebuilt only when the layout bounds changed, so draw() keeps reusing the
            // last path.
            if (changed) {
                path.reset();
                // The rectangle is in the view's own coordinates, starting at 0,0, because the
                // canvas passed to draw is already translated to the view.
                rect.set(0, 0, right - left, bottom - top);
                // Path.addRoundRect reads this array as x/y radius pairs in the order top-left,
                // top-right, bottom-right, bottom-left; with flags 1|2 and radius 32 it becomes
                // {32,32,32,32,0,0,0,0}.
                float[] corners = { 0, 0, 0, 0, 0, 0, 0, 0 };
                if ((flags & 1) != 0) {
                    corners[0] = radius; // left, top
                    corners[1] = radius;
                }
                if ((flags & 2) != 0) {
                    corners[2] = radius;  // right, top
                    corners[3] = radius;
                }
                if ((flags & 4) != 0) {
                    corners[4] = radius;  // right, bottom
                    corners[5] = radius;
                }
                if ((flags & 8) != 0) {
                    corners[6] = radius;  // left, bottom
                    corners[7] = radius;
                }
                path.addRoundRect(rect, corners, Path.Direction.CW);
            }
        }
    }

    public class BottomCloseButton extends androidx.appcompat.widget.AppCompatImageView {

        /**
         * Starts GONE and is centered at the bottom with a 100-pixel bottom margin; placeAt shows
         * it during a drag and settleOrDismiss hides it again.
         */
        public BottomCloseButton(Context context) {
            super(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    Utility.dpToPx(context, closeButtonSize), Utility.dpToPx(context, closeButtonSize));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = 100;
            // The drawable is looked up by name in the host package; if it is missing
            // getIdentifier yields 0 and getDrawable throws Resources.NotFoundException.
            int drawableResourceId = context.getResources().getIdentifier("qg_close_button", "drawable", context.getPackageName());
            Drawable closeButtonDrawable = context.getResources().getDrawable(drawableResourceId);
            setVisibility(GONE);
            setImageDrawable(closeButtonDrawable);
            setLayoutParams(params);
        }
    }

    public class CloseButton extends androidx.appcompat.widget.AppCompatImageView {

        /**
         * Square image view sized in dp, used as the HTML overlay's dismiss button and the hero
         * card's close button.
         */
        public CloseButton(Context context, int size) {
            super(context);
            FrameLayout.LayoutParams buttonparams = new FrameLayout.LayoutParams(Utility.dpToPxSystem(size), Utility.dpToPxSystem(size));

            int drawableResourceId = context.getResources().getIdentifier("qg_close_icon_no_shadow", "drawable", context.getPackageName());
            Drawable closeButtonDrawable = context.getResources().getDrawable(drawableResourceId);

            setImageDrawable(closeButtonDrawable);
            setLayoutParams(buttonparams);
        }
    }

    public class CloseIconButton extends androidx.appcompat.widget.AppCompatImageView {
        /**
         * Same as CloseButton but with the "qg_close_icon" drawable; used for the badge and the
         * floating text close icon.
         */
        public CloseIconButton(Context context, int size) {
            super(context);
            FrameLayout.LayoutParams buttonparams = new FrameLayout.LayoutParams(Utility.dpToPxSystem(size), Utility.dpToPxSystem(size));

            int drawableResourceId = context.getResources().getIdentifier("qg_close_icon", "drawable", context.getPackageName());
            Drawable closeButtonDrawable = context.getResources().getDrawable(drawableResourceId);

            setImageDrawable(closeButtonDrawable);
            setLayoutParams(buttonparams);
        }
    }

    /**
     * Class responsible for creating floating text layout
     */
    public class FloatingTextView extends RelativeLayout {

        /**
         * The text colors are ARGB/RGB hex strings for Color.parseColor; the dark one carries a D8
         * alpha.
         */
        public final Context context;
        public int margin = 8;
        public String darkTextColor = "#D8000000";
        public String lightTextColor = "#FFFFFF";

        public View textView;

        public FloatingTextView(Context context, Boolean creativeCloseEnabled) {
            super(context);
            this.context = context;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 53 dp left margin clears the 48 dp icon plus innerMargin, and the 37 dp right
            // margin leaves room for the close icon.
            int leftMargin = iconSize + innerMargin;
            int rightMargin = innerMargin + closeIconSize;
            params.setMargins(Utility.dpToPx(getContext(), leftMargin), 0,
                    Utility.dpToPx(getContext(), rightMargin), 0);
            setLayoutParams(params);

            // Disabled clipping lets the close icon, shifted past the text's right edge, draw
            // outside this layout's bounds.
            setClipChildren(false);

            createTextView();

            // Only explicit night or day modes set a color; an undefined night mode keeps the
            // TextView default.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    ((TextView)textView).setTextColor(Color.parseColor(lightTextColor));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    ((TextView)textView).setTextColor(Color.parseColor(darkTextColor));
                    break;
            }

            int drawableResourceId = context.getResources().getIdentifier("qg_inapp_callout", "drawable", context.getPackageName());
            Drawable callOutBg = context.getResources().getDrawable(drawableResourceId);
            textView.setBackground(callOutBg);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            textParams.rightMargin = Utility.dpToPxSystem(margin);
            textParams.topMargin = Utility.dpToPxSystem(margin);
            addView(textView, textParams);

            // Starts GONE; toggle treats the current visibility as the open/closed state.
            setVisibility(GONE);

            setContentDescription("inapp_floating");
        }

        /**
         * Slides left by a full screen width, and only marks the view GONE when the animation ends
         * so it stays visible while moving.
         */
        public final void slideOut() {
            Animation animate = createSlide(0, -displayMetrics.widthPixels);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    floatingText.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            this.startAnimation(animate);
        }

        /**
         * Visibility is set before animating from one screen width to the left, so the slide is
         * seen.
         */
        public final void slideIn() {
            floatingText.setVisibility(View.VISIBLE);
            Animation animate = createSlide(-displayMetrics.widthPixels, 0);
            this.startAnimation(animate);
        }

        public final void createTextView() {
            // End ellipsizing shortens text that does not fit the available width.
            textView = new TextView(context);
            ((TextView)textView).setEllipsize(TextUtils.TruncateAt.END);
            textView.setVisibility(View.VISIBLE);
        }

        /**
         * VISIBLE means open, so it closes; GONE means closed, so it opens. Any other visibility,
         * such as INVISIBLE, does nothing.
         */
        public void toggle () {
            int vis = this.getVisibility();
            if (vis == RelativeLayout.VISIBLE) {
                slideOut();

                trackStateEvent("qg_inapp_toggled", "close");

                // With "killOnCollapse" the whole message is removed right after the slide-out
                // starts.
                if (payload.optBoolean("killOnCollapse", false)) {
                    hide();
                }
            } else if (vis == RelativeLayout.GONE) {
                trackStateEvent("qg_inapp_toggled", "open");
                slideIn();

                // The open notification id is remembered by the manager only when the context's
                // activity is known and RESUMED; an unknown context counts as NOT_CREATED.
                InAppManager.ActivityState activityState = InAppManager.ActivityState.NOT_CREATED;
                if(inAppListener.activityStates.containsKey(context)) {
                    activityState = inAppListener.activityStates.get(context);
                }
                if (activityState == InAppManager.ActivityState.RESUMED) {
                    inAppListener.expandedNotificationIds.add(payload.optLong("notificationId"));
                }
            }
        }
    }

    /**
     * Class responsible for creating the html creative layout
     */
    public class HtmlCreativeView extends RelativeLayout {

        /**
         * holds the WebView object
         */
        public final WebView webView;
        /**
         * defines the padding value of the web view content layout
         */
        public int padding = 20;

        /**
         * Field initializer reading payload, so the payload must already be set when this view is
         * created.
         */
        public boolean enableCloseButton = payload.optBoolean("creativeCloseButton", false);
       

        public HtmlCreativeView(Context context) {
            super(context);
            // Full-size overlay on the container; the WebView inside is centered by the gravity.
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            setGravity(Gravity.CENTER);
            webView = new WebView(context);
            webView.setContentDescription("inapp_custom");
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The WebView is sized to its content height inside a layout that fills the parent.
            addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The params are cast after addView because the RelativeLayout converts the
            // LinearLayout params it receives into its own type.
            LayoutParams webViewParams = (LayoutParams) webView.getLayoutParams();
            int margin = Utility.dpToPxSystem(padding);
            webViewParams.setMargins(margin, margin, margin, margin);

            // Wide viewport and overview mode fit the page width to the view; the viewport meta
            // injected after loading fixes the scale.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The analytics client is given the WebView before the JavaScript bridge and page load
            // are set up.
            AnalyticsClient.getOrCreate(context).attachWebView(webView);

            // Exposes this view to page scripts as "aiqMobileSdk"; only the @JavascriptInterface
            // method sendData is callable from JavaScript.
            webView.addJavascriptInterface(this, "aiqMobileSdk");
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // After every page load a viewport meta tag is appended to the document head,
                    // fixing the scale at 0.95 and disabling user zoom.
                    String js = "var meta = document.createElement('meta');" +
                            "meta.setAttribute('name', 'viewport');" +
                            "meta.setAttribute('content', 'width=device-width, initial-scale=0.95, maximum-scale=0.95, user-scalable=no');" +
                            "document.getElementsByTagName('head')[0].appendChild(meta);";
                    webView.loadUrl("javascript:" + js);
                    // The second script captures every click in the page, cancels its default
                    // action and reports the target's "aiq-deeplink", "aiq-close",
                    // "aiq-close-kill" and "aiq-event-name" attributes to sendData.
                    js = "document.addEventListener('click',function(e) {"
                            + "e.preventDefault();"
                            + "var target = e.target || e.srcElement;"
                            + "var dl = \"\";"
                            + "if (target.hasAttribute(\"aiq-deeplink\")) {"
                            + "dl = target.getAttribute('aiq-deeplink');"
                            + "}"
                            + "var close = target.hasAttribute(\"aiq-close\");"
                            + "var closePermanent = target.hasAttribute('aiq-close-kill');"
                            + "var eventName = \"\";"
                            + "if (target.hasAttribute(\"aiq-event-name\")) {"
                            + "eventName = target.getAttribute(\"aiq-event-name\");"
                            + "}"
                            + "aiqMobileSdk.sendData(dl, eventName, close, closePermanent);"
                            + "},false);";
                    webView.loadUrl("javascript:" + js);
                    super.onPageFinished(view, url);
                }
            });

            webView.setLongClickable(true);
            // Returning true consumes long presses, so the WebView gets no long-press handling of
            // its own.
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // The HTML comes straight from the payload's "htmlCreative"; a missing key loads an
            // empty string.
            webView.loadDataWithBaseURL("", payload.optString("htmlCreative"), "text/html", "UTF-8", "");

            // Starts hidden behind a black background at alpha 128 of 255, which dims what is
            // underneath when shown.
            setVisibility(GONE);
            setBackgroundColor(Color.BLACK);
            int alpha = 128;
            getBackground().setAlpha(alpha);

            // The dismiss button is created once, aligned to the top end, and offset by padding +
            // closeInset = 30 dp from the top and side.
            if(dismissButton == null) {
                dismissButton = new CloseButton(context, smallCloseSize);
                dismissButton.setContentDescription("inapp_dismiss_button");
                dismissButton.setOnClickListener(InAppContainer.this);

                LayoutParams buttonParams = new LayoutParams(dismissButton.getLayoutParams());
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                int closeMargin = Utility.dpToPxSystem(padding + closeInset);
                buttonParams.setMargins(0, closeMargin, closeMargin, 0);
                addView(dismissButton, buttonParams);
            }
            // Kept hidden until slideIn finishes; slideOut hides it again at once.
            dismissButton.setVisibility(GONE);

            setContentDescription("inapp_html");
        }


        /**
         * Only the WebView is animated; at the end the overlay goes GONE and messageContainer is
         * shown again.
         */
        public final void slideOut() {
            Animation animate = createSlide(0, -displayMetrics.widthPixels);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    htmlView.setVisibility(GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });

            dismissButton.setVisibility(GONE);
            webView.startAnimation(animate);
        }

        /**
         * The overlay appears first, then the WebView slides in from the left, and the dismiss
         * button is revealed only when the animation ends and the payload enabled it.
         */
        public final void slideIn() {
            htmlView.setVisibility(View.VISIBLE);
            Animation animate = createSlide(-displayMetrics.widthPixels, 0);

            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if(enableCloseButton && dismissButton != null) {
                        dismissButton.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            webView.startAnimation(animate);
        }

        /**
         * Visibility of the shared htmlView decides the direction, as in FloatingTextView.toggle.
         */
        public void toggle() {
            int vis = htmlView.getVisibility();
            if (vis == RelativeLayout.VISIBLE) {                
                trackStateEvent("qg_inapp_toggled", "close");
				slideOut();
                if (payload.optBoolean("killOnCollapse", false)) {
                    hide();
                }
            } else if (vis == RelativeLayout.GONE) {
                trackStateEvent("qg_inapp_toggled", "open");
                // While expanded, the icon container is hidden, so the HTML overlay replaces the
                // floating icon.
                messageContainer.setVisibility(GONE);
                slideIn();
                InAppManager.ActivityState activityState = InAppManager.ActivityState.NOT_CREATED;
                if(inAppListener.activityStates.containsKey(context)) {
                    activityState = inAppListener.activityStates.get(context);
                }
                if (activityState == InAppManager.ActivityState.RESUMED) {
                    inAppListener.expandedNotificationIds.add(payload.optLong("notificationId"));
                }
            }
        }

        /**
         * Called by the page's click listener; JavaScript bridge calls arrive off the main thread,
         * so all view work is posted to the main looper.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void sendData (final String deepLink, final String eventName, final boolean close, final boolean closePermanent) {
            Handler h = new Handler(context.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A click with "aiq-close" or a deep link toggles the overlay; the
                        // non-short-circuit | evaluates both sides.
                        if (close | !deepLink.isEmpty()) {
                            toggle();
                        }
                        if (!eventName.isEmpty()) {
                            trackEvent(eventName);
                        }
                        // "aiq-close-kill", or a deep link with the payload's
                        // "killOnDeepLinkClick", removes the whole message.
                        if (closePermanent | (!deepLink.isEmpty() && payload.optBoolean("killOnDeepLinkClick", false))) {
                            hide();
                        }
                        // A permanent close is marked in the payload and the manager's campaigns
                        // are saved, so the flag is persisted with them.
                        if (closePermanent) {

                            payload.put("closePermanent", true);
                            inAppListener.saveCampaigns();
                        }
                        // An element-level deep link records the click time, tracks a click
                        // without a tag and opens the link with no extras.
                        if (!deepLink.isEmpty()) {
                            tracker.saveNotificationTime("lastClickNotification", notificationId);
                            trackStateTagEvent("qg_inapp_clicked",null,"");
                            launchDeepLink(deepLink, null);
                        }
                        else {
                            // Any click without an element deep link falls back to the payload's
                            // own deep link, which also records the click time even when that link
                            // is empty.
                            handleDeepLinkClick();
                        }
                    } catch (JSONException e) {
                        // A JSONException from payload.put or handleDeepLinkClick is logged and
                        // the rest of the handler is skipped.
                        Utility.logException(e, "InAppContainer", "Send custom inApp data exception");
                    }
                }
            });
        }
    }

    /**
     * creates Facebook Card
     */
    public class FbCardView extends RelativeLayout {
        /**
         * The dimmed full-size card wrapper; the card content itself is measured and sized by
         * CardLayout.
         */
        public final CardLayout cardContent;

        /**
         * parametrized constructor to initialize the card view with its content
         *
         * @param context application context to initialize the views
         */
        public FbCardView(Context context) {
            super(context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The card is centered in the container and starts hidden behind a black background at
            // half alpha.
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            setLayoutParams(params);

            cardContent = new CardLayout(context);
            addView(cardContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            setVisibility(GONE);
            setBackgroundColor(Color.BLACK);
            int alpha = 128;
            getBackground().setAlpha(alpha);

            // The size maps to a content description: "large" gives inapp_full, "medium"
            // inapp_medium, and anything else inapp_small.
            String size = payload.optJSONObject("fbCreative").optJSONObject("fb_push_card").optString("size", "medium");
            setContentDescription(size.equals("large") ? "inapp_full" : size.equals("medium") ? "inapp_medium" : "inapp_small");

        }

        /**
         * The content slides out while the dimmed wrapper stays until the end, then the icon
         * container returns.
         */
        public final void slideOut() {
            Animation animate = createSlide(0, -displayMetrics.widthPixels);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    cardView.setVisibility(GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            cardContent.startAnimation(animate);
        }

        public final void slideIn() {
            cardView.setVisibility(View.VISIBLE);
            Animation animate = createSlide(-displayMetrics.widthPixels, 0);

            cardContent.startAnimation(animate);
        }

        /**
         * Same open/close logic as the HTML overlay, using cardView's visibility as the state.
         */
        public void toggle() {
            int vis = cardView.getVisibility();
            if (vis == RelativeLayout.VISIBLE) {
                trackStateEvent("qg_inapp_toggled", "close");
                slideOut();
                if (payload.optBoolean("killOnCollapse", false)) {
                    hide();
                }
            } else if (vis == RelativeLayout.GONE) {
                trackStateEvent("qg_inapp_toggled", "open");
                messageContainer.setVisibility(GONE);
                slideIn();
                InAppManager.ActivityState activityState = InAppManager.ActivityState.NOT_CREATED;
                if(inAppListener.activityStates.containsKey(context)) {
                    activityState = inAppListener.activityStates.get(context);
                }
                if (activityState == InAppManager.ActivityState.RESUMED) {
                    inAppListener.expandedNotificationIds.add(payload.optLong("notificationId"));
                }
            }
        }
    }

    /**
     * creates main Facebook layout with hero, body and action views
     */
    @SuppressLint("ViewConstructor")
    public class CardLayout extends LinearLayout {

        /**
         * Each section is null when the card payload has no matching object.
         */
        public HeroCard hero;
        public BodyCard body;
        public ActionsCard actions;

        /**
         * parametrized constructor to initialize the card layout
         *
         * @param context application context to initialize the views
         */
        public CardLayout(Context context) {
            super(context);

            try {
                // The random generator is created here, before the sections that use it for view
                // ids.
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e) {
                secureRandom = new SecureRandom();
            }

            // These outer fields are set before the sections are built because the section
            // constructors read fbPushCard and fbCreative directly.
            JSONObject fbCreativeObject = payload.optJSONObject("fbCreative");
            fbCreative = fbCreativeObject;
            fbPushCard = fbCreativeObject.optJSONObject("fb_push_card");
            size = fbPushCard.optString("size", "medium");

            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_VERTICAL);

            /* setting up the fb hero creative */
            if (fbPushCard.optJSONObject("hero") != null) {
                hero = new HeroCard(context);
                addView(hero, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            /* setting up fb body creative */
            if (fbPushCard.optJSONObject("body") != null) {
                body = new BodyCard(context);
                addView(body, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            /* setting up the fb actions creative */
            if (fbPushCard.optJSONObject("actions") != null) {
                actions = new ActionsCard(context);
                addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // A random id is used so relative layout rules elsewhere have something to anchor on.
            setId(secureRandom.nextInt());
        }

        /**
         * Caps the card at 400 x 700 dp, then scales by size; for a 360 x 640 dp space, "medium"
         * gives 298.8 x 576 dp, "small" 270 x 448 dp, and "large" or any other value keeps 360 x
         * 640.
         */
        public final float[] computeSize(float[] container, String size) {
            float width = Math.min(400, container[0]);
            float height = Math.min(700, container[1]);

            if ("small".equalsIgnoreCase(size)) {
                width = (float) (width * 0.75);
                height = (float) (height * 0.7);
            } else if ("medium".equalsIgnoreCase(size)) {
                width = (float) (width * 0.83);
                height = (float) (height * 0.9);
            } else if ("large".equalsIgnoreCase(size)) {
                // large keeps the capped size
            }

            return new float[]{ width, height };
        }

        @Override
        public void onMeasure(int wmsw, int hmsw) {

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthSize = MeasureSpec.getSize(wmsw);
            int heightSize = MeasureSpec.getSize(hmsw);

            // The measure spec sizes are turned into dp for computeSize, and the result is scaled
            // back to pixels.
            float[] typicalMaxSize = { (float) widthSize / displayMetrics.density, (float) heightSize / displayMetrics.density };
            float[] newSize = computeSize(typicalMaxSize, fbPushCard.optString("size", "medium"));
            newSize[0] = newSize[0] * displayMetrics.density;
            newSize[1] = newSize[1] * displayMetrics.density;
            // The card width comes from equal side padding; at density 2 with a 720 px width,
            // medium gives 597.6 px of card and round(61.2) = 61 px on each side.
            int hPadding = Math.round((widthSize - newSize[0]) / 2);
            setPadding(hPadding, 0, hPadding, 0);

            // A hero without "height" is first measured at its natural height, which becomes its
            // cap; with "height" that value is used as a fraction of the space left over.
            int heroMaxHeight = Integer.MAX_VALUE;
            float heroExpFactor = 1.0f;

            if (hero != null) {
                if (fbPushCard.optJSONObject("hero").optDouble("height", -1) == -1) {
                    hero.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    super.onMeasure(wmsw, hmsw);
                    heroMaxHeight = hero.getMeasuredHeight();
                } else {
                    heroExpFactor = (float) fbPushCard.optJSONObject("hero").optDouble("height", 1.0f);
                }

                //Measure body and action height
                hero.getLayoutParams().height = 0;
                super.onMeasure(wmsw, hmsw);
                int bodyHeight = body != null ? body.getMeasuredHeight() : 0;
                int actionsHeight = actions != null ? actions.getMeasuredHeight() : 0;


                // For example a 1152 px card height with a 200 px body, 100 px actions and height
                // 0.5 gives (1152 - 300) * 0.5 = 426 px.
                int maxHeroHeight = Math.round((Math.round(newSize[1]) - bodyHeight - actionsHeight) * Math.abs(heroExpFactor));

                //Hero height by card size and background type
                if (fbPushCard.optString("size", "medium").equals("medium")) {
                    hero.getLayoutParams().height = hero.getMeasuredWidth();
                } else  if (fbPushCard.optJSONObject("hero").optJSONObject("background").optString("_type", "Image").equals("Image")) {
                    hero.getLayoutParams().height = Math.min(maxHeroHeight, heroMaxHeight);
                } else {
                    hero.getLayoutParams().height = 80 + hero.titleView.getMeasuredHeight();
                }
            }

            // The final pass measures everything again with the chosen hero height.
            super.onMeasure(wmsw, hmsw);
        }
    }

    /**
     * Class responsible for creating Fb body card layout
     */
    public class BodyCard extends RelativeLayout implements OnClickListener {

        /**
         * Body section with its own rounded-corner clip, sharing the card's corner radius.
         */
        public final RectF cornerRect;
        public final Path clipPath;
        public int flags;
        public float cornerRadius;

        /**
         * constructor to initialize the BodyCard with text
         *
         * @param context application context
         */
        public BodyCard(Context context) {
            super(context);

            // Insets and radii are dp in the payload and are multiplied by density here.
            int padding = (int) Math.round(fbPushCard.optDouble("contentInset", 10) * displayMetrics.density);

            JSONObject bodyPayload = fbPushCard.optJSONObject("body");
            JSONObject backgroundObj = bodyPayload.optJSONObject("background");
            JSONObject contentObj = bodyPayload.optJSONObject("content");


            // Top corners are rounded only without a hero and bottom corners only without actions;
            // with both present no clipping happens.
            flags = 0;

            /* Enabled corners */
            if (!fbPushCard.has("hero")) flags |= 1 | 2; // Top left and right
            if (!fbPushCard.has("actions")) flags |= 4 | 8; // Bottom left and right


            cornerRect = new RectF();
            clipPath = new Path();
            // A payload radius of 16 dp at density 2 becomes 32 px.
            cornerRadius = (float) fbPushCard.optDouble("cornerRadius", 16);
            cornerRadius = cornerRadius * context.getResources().getDisplayMetrics().density;

            FrameLayout background = new FrameLayout(context);
            // The background layer is built before the text so it sits underneath.
            addBackgroundLayer(context, background, backgroundObj);

            TextView titleView = new TextView(context);
            titleView.setContentDescription("inapp_message");
            // applyTextStyle assigns the title's id first, which the ALIGN_TOP and ALIGN_BOTTOM
            // rules below rely on so the background matches the text's height.
            applyTextStyle(titleView, contentObj);
            titleView.setPadding(padding, padding, padding, padding);

            RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLayoutParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
            cardLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());

            addView(background, cardLayoutParams);

            addView(titleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // setWillNotDraw(false) is needed so the overridden draw() runs and applies the clip.
            setId(secureRandom.nextInt());
            setWillNotDraw(false);
            setOnClickListener(this);
        }



        /**
         * The clip path is refreshed after each layout so draw() uses the current size.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            applyRoundedClip(changed, l, t, r, b, cornerRect, clipPath, flags, cornerRadius);
        }

        @Override
        public void draw(Canvas canvas) {
            clipCanvasPath(canvas, flags, clipPath);
            super.draw(canvas);
        }

        /**
         * A body tap toggles the creative and, with "killOnDeepLinkClick", removes the message.
         */
        @Override
        public void onClick(View v) {
            toggleByType();
            if (payload.optBoolean("killOnDeepLinkClick", false)) {
                hide();
            }
        }
    }

    /**
     * content of the fb card defined as hero creative
     */
    public class HeroCard extends RelativeLayout implements OnClickListener {

        /**
         * Hero section: a background layer with a title above it, rounded on top when other
         * sections follow, or on every corner when it is alone.
         */
        public final FrameLayout assetLayout;
        public final TextView titleView;

        public final RectF cornerRect;
        public final Path clipPath;

        public int flags;
        public float cornerRadius;

        /**
         * constructor to initialize the Hero with Image,text and text related styling parameters
         *
         * @param context application context
         */
        public HeroCard(Context context) {
            super(context);

            // The card's "contentInset" in dp becomes the pixel margin around the title.
            int padding = (int) Math.round(fbPushCard.optDouble("contentInset", 10) * displayMetrics.density);

            JSONObject heroPayload = fbPushCard.optJSONObject("hero");
            // "top" and "bottom" align the title to the background's edges, and any other value
            // centers it vertically.
            String contentAlign = heroPayload.optString("contentAlign", "center");

            assetLayout = new FrameLayout(context);
            JSONObject backgroundObj = heroPayload.optJSONObject("background");
            // addBackgroundLayer gives assetLayout an id, which the alignment rules below need.
            addBackgroundLayer(context, assetLayout, backgroundObj);
            titleView = new TextView(context);

            titleView.setContentDescription("inapp_small_title");
            applyTextStyle(titleView, heroPayload.optJSONObject("content"));

            flags = 0;

            /* Enabled corners */
            if (fbPushCard.has("body") || fbPushCard.has("actions")) flags |= 1 | 2; // Top left and right
            else flags |= 1 | 2 | 4 | 8; // All corners

            cornerRect = new RectF();
            clipPath = new Path();
            cornerRadius = (float) fbPushCard.optDouble("cornerRadius", 16);
            cornerRadius = cornerRadius * context.getResources().getDisplayMetrics().density;

            addView(assetLayout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(padding, padding, padding, padding);

            if ("top".equalsIgnoreCase(contentAlign)) {
                textLayoutParams.addRule(RelativeLayout.ALIGN_TOP, assetLayout.getId());
            } else if ("bottom".equalsIgnoreCase(contentAlign)) {
                textLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, assetLayout.getId());
            } else { // Default to center
                textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            addView(titleView, textLayoutParams);

            setId(secureRandom.nextInt());
            setWillNotDraw(false);
            setOnClickListener(this);

            // With "creativeCloseButton", a close button in the hero's top end corner collapses
            // the card, 10 dp from the edges.
            if (payload.optBoolean("creativeCloseButton", false)) {
                CloseButton closeButton = new CloseButton(context, smallCloseSize);
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleByType();
                    }
                });

                LayoutParams closeButtonParams = new LayoutParams(closeButton.getLayoutParams());
                closeButtonParams.addRule(ALIGN_PARENT_TOP);
                closeButtonParams.addRule(ALIGN_PARENT_END);
                int closeMargin = Utility.dpToPxSystem(closeInset);
                closeButtonParams.setMargins(0, closeMargin, closeMargin, 0);
                addView(closeButton, closeButtonParams);
            }
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            applyRoundedClip(changed, l, t, r, b, cornerRect, clipPath, flags, cornerRadius);
        }

        @Override
        public void draw(Canvas canvas) {
            clipCanvasPath(canvas, flags, clipPath);
            super.draw(canvas);
        }

        /**
         * The background is measured at full height, then its height is fixed at the larger of its
         * own height and the title height plus two innerMargin pixels.
         */
        @Override
        public void onMeasure(int wmsw, int hmsw) {
            // onMeasure can run before the final fields are assigned, so it falls back to the
            // default measure.
            if (assetLayout == null || titleView == null) { // Not completely initialized
                super.onMeasure(wmsw, hmsw);
                return;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) assetLayout.getLayoutParams();

            if (params == null) { // Not completely initialized
                super.onMeasure(wmsw, hmsw);
                return;
            }

            //Let the asset fill the parent for measuring
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            super.onMeasure(wmsw, hmsw);

            //Get image height
            int assetHeight = assetLayout.getMeasuredHeight();
            //Get title height
            int contentHeight = titleView.getMeasuredHeight() + innerMargin + innerMargin;

            Utility.logInfo(LogLevel.DEBUG, "InAppContainer","assetHeight : " + assetHeight);
            Utility.logInfo(LogLevel.DEBUG, "InAppContainer","contentHeight : " + contentHeight);

            //Set the height
            params.height = Math.max(assetHeight, contentHeight);
            Utility.logInfo(LogLevel.DEBUG, "InAppContainer","params height : " + params.height);

            // The second pass measures with the fixed background height so the title alignment
            // uses it.
            super.onMeasure(wmsw, hmsw);
        }

        @Override
        public void onClick(View v) {
            toggleByType();
            if (payload.optBoolean("killOnDeepLinkClick", false)) {
                hide();
            }
        }
    }

    /**
     * Class responsible for creating Fb action card layout
     */
    public class ActionsCard extends RelativeLayout implements OnClickListener {

        /**
         * Action buttons built from the "actions" array, with their own background layer and
         * rounded bottom corners.
         */
        public final LinearLayout actionsLayout;
        public ActionButton[] buttons;
        public final JSONObject actions;
        public final JSONArray actionsArray;
        public final JSONObject fbPushPayload;

        public final RectF cornerRect;
        public final Path clipPath;

        public int flags = 0;
        public float cornerRadius;

        /**
         * constructor to initialize the actions with facebook push payload from json to bundle
         *
         * @param context application context
         */
        public ActionsCard(Context context) {
            // Bottom corners are rounded when a hero or body sits above, and every corner when the
            // actions stand alone.
            super(context);

            /* Enabled corners */
            if (fbPushCard.has("hero") || fbPushCard.has("body")) flags |= 4 | 8; // Bottom left and right
            else flags |= 1 | 2 | 4 | 8; // All corners

            cornerRect = new RectF();
            clipPath = new Path();
            cornerRadius = (float) fbPushCard.optDouble("cornerRadius", 16);
            cornerRadius = cornerRadius * context.getResources().getDisplayMetrics().density;

            JSONObject actionsData = fbPushCard.optJSONObject("actions");
            actions = actionsData;

            // Horizontal inset, top inset, button height (default 44 dp) and button corner radius
            // are dp values scaled by density.
            int padding = (int) Math.round(actionsData.optDouble("contentInset", 0)
                    * displayMetrics.density);
            int vpadding = (int) Math.round(actionsData.optDouble("topInset", 0)
                    * displayMetrics.density);
            int height = (int) Math.round(actionsData.optDouble("height", 44)
                    * displayMetrics.density);
            int buttonRadius = (int) Math.round(actionsData.optDouble("cornerRadius", 0)
                    * displayMetrics.density);
            int hpadding = 0;
            int vmargin = 0;
            int width;

            actionsLayout = new LinearLayout(context);
            String type = actionsData.optString("layoutStyle", "horizontal");

            // Vertical buttons fill the width and are separated by a top margin; horizontal
            // buttons get width 0 and weight 1, so they share the row equally with a left gap.
            if ("vertical".equalsIgnoreCase(type)) {
                actionsLayout.setOrientation(LinearLayout.VERTICAL);
                hpadding = 0;
                vmargin = padding;
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else { // horizontal, also the default
                actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                hpadding = padding;
                vmargin = 0;
                width = 0;
            }

            actionsArray = actionsData.optJSONArray("actions");

            // Optional extra data that onClick turns into Intent extras for deep links.
            fbPushPayload = fbCreative.optJSONObject("fb_push_payload");

            // Without an "actions" array no buttons are built and buttons stays null.
            if (actionsArray != null) {
                buttons = new ActionButton[actionsArray.length()];
                for (int i = 0; i < actionsArray.length(); i++) {
                    buttons[i] = new ActionButton(context,
                            actionsArray.optJSONObject(i), buttonRadius, padding);
                    buttons[i].setOnClickListener(this);
                    buttons[i].setContentDescription("inapp_button" + (i + 1));
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            width, height);
                    buttonParams.weight = 1;
                    // The first button gets no margin, so gaps appear only between buttons.
                    if (i > 0) {
                        buttonParams.setMargins(hpadding, vmargin, 0, 0);
                    }
                    actionsLayout.addView(buttons[i], buttonParams);
                }
            }

            // The background layer gets its id before the rules align it to actionsLayout's top
            // and bottom.
            FrameLayout background = new FrameLayout(context);
            JSONObject backgroundObj = actionsData.optJSONObject("background");
            addBackgroundLayer(context, background, backgroundObj);
            actionsLayout.setId(secureRandom.nextInt());

            RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLayoutParams.addRule(RelativeLayout.ALIGN_TOP, actionsLayout.getId());
            cardLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, actionsLayout.getId());

            addView(background, cardLayoutParams);
            // The horizontal inset pads the sides and bottom, while the top uses "topInset".
            actionsLayout.setPadding(padding, vpadding, padding, padding);
            addView(actionsLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setId(secureRandom.nextInt());
            setWillNotDraw(false);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            applyRoundedClip(changed, left, top, right, bottom, cornerRect, clipPath, flags, cornerRadius);

        }

        @Override
        public void draw(Canvas canvas) {
            clipCanvasPath(canvas, flags, clipPath);

            super.draw(canvas);
        }

        /**
         * Every button tap records the click time, opens its deep link if any, then collapses the
         * card.
         */
        @Override
        public void onClick(View v) {
            Bundle args = null;
            String deepLink="", qgTag;
            tracker.saveNotificationTime("lastClickNotification", notificationId);

            // With one button its first entry is used; with more, the first button reads entry 0
            // and every other button reads entry 1, tracked as action 1 or 2.
            if (buttons.length == 1) {
                deepLink =  actionsArray.optJSONObject(0).optString("url", "");
                qgTag = actionsArray.optJSONObject(0).optString("qgTag", "");
                if (!deepLink.isEmpty()) {
                    trackActionEvent("qg_inapp_clicked", 1, qgTag);
                }
            }
            else {
                if (v == buttons[0]) {
                    deepLink =  actionsArray.optJSONObject(0).optString("url", "");
                    qgTag = actionsArray.optJSONObject(0).optString("qgTag", "");
                    if (!deepLink.isEmpty()) {
                        trackActionEvent("qg_inapp_clicked", 1, qgTag);
                    }

                }
                else {
                    deepLink =  actionsArray.optJSONObject(1).optString("url", "");
                    qgTag = actionsArray.optJSONObject(1).optString("qgTag", "");
                    if (!deepLink.isEmpty()) {
                        trackActionEvent("qg_inapp_clicked", 2, qgTag);
                    }

                }
            }

            Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "deepLink: `%s`", deepLink);
            if (!deepLink.equals("")) {

                // The extra payload is converted to a Bundle; a conversion failure is logged and
                // the link opens without extras.
                if (fbPushPayload != null) {
                    try {
                        args = Utility.jsonToBundle(fbPushPayload);
                    } catch (JSONException e) {
                        Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "JSONException - %s", e);
                    }
                }
                launchDeepLink(deepLink,args);
            }
            // The card toggles even when there is no link, so any button tap closes an open card.
            toggleByType();

            if (payload.optBoolean("killOnDeepLinkClick", false)) {
                hide();
            }
        }
    }

    /**
     * Sends eventName with only the notificationId as its parameter; a JSONException is logged and
     * nothing is sent.
     */
    public void trackEvent(String eventName) {
        try {
            JSONObject json = new JSONObject();
            json.put("notificationId", notificationId);
            tracker.trackEventWithParams(eventName, json);
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "JSONException - %s", e);
        }
    }

    /**
     * Class responsible for creating the action button
     */
    public class ActionButton extends androidx.appcompat.widget.AppCompatButton {

        /**
         * constructor to initialize the action button
         *
         * @param context application context
         */
        public ActionButton(Context context, JSONObject button, float radius, int padding) {
            // The borderless style is passed so the custom background below replaces the default
            // button styling.
            super(context, null, android.R.attr.borderlessButtonStyle);
           
            // Colors are hex strings for Color.parseColor; defaults are a black background and a
            // light gray border.
            int backgroundColor = Color.parseColor(button.optString("backgroundColor", "#000000"));
            int borderWidth = (int) Math.round(button.optDouble("borderWidth", 0)
                    * displayMetrics.density);
            int borderColor = Color.parseColor(button.optString("borderColor", "#EEEEEE"));
            JSONObject content = button.optJSONObject("content");

            // HideReturnsTransformationMethod shows the label text as given, without the caps
            // transform of the button style.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            setPadding(0, 0, 0, 0);
            setPadding(padding, padding, padding, padding);

            /* Button Content */
            applyContent(content);

            /* N.B.: Button States
                    Button has two visual states:
                    * Regular ("not-pressed") State
                    * Pressed ("is-pressed") State
             */
            float[] hsv = new float[3];
            // The pressed color keeps hue and saturation and halves brightness; #4080C0 has value
            // about 0.75, which becomes about 0.38.
            Color.colorToHSV(backgroundColor, hsv);
            hsv[2] *= 0.5; // Value decrease
            int pressedBackgroundColor = Color.HSVToColor(backgroundColor >> 24, hsv);

            GradientDrawable property = new GradientDrawable();
            property.setCornerRadius(radius);
            property.setShape(GradientDrawable.RECTANGLE);
            property.setStroke(borderWidth, borderColor);
            property.setColor(backgroundColor);

            GradientDrawable pressedProperty = new GradientDrawable();
            pressedProperty.setCornerRadius(radius);
            pressedProperty.setShape(GradientDrawable.RECTANGLE);
            pressedProperty.setStroke(borderWidth, borderColor);
            pressedProperty.setColor(pressedBackgroundColor);

            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and WILD_CARD matches every state.
            StateListDrawable state = new StateListDrawable();
            state.addState(new int[] { android.R.attr.state_pressed }, pressedProperty);
            state.addState(StateSet.WILD_CARD, property);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(state);
            } else {
                setBackgroundDrawable(state);
            }

            setWillNotDraw(false);
        }

        /**
         * Same styling rules as applyTextStyle, applied to the button itself; a null content
         * leaves the label empty.
         */
        public final void applyContent(JSONObject content) {
            if (content == null) return;

            setText(content.optString("text", ""));
            setTextColor(Color.parseColor(content.optString("color", "#000000")));
            setTextSize((float) content.optDouble("size", 18.0f));

            // Unknown font names keep Typeface.DEFAULT, and unknown alignments keep
            // Gravity.CENTER.
            String fontType = content.optString("font", "system-regular");
            Typeface typeface = Typeface.DEFAULT;
            if ("system-regular".equalsIgnoreCase(fontType)) typeface = Typeface.DEFAULT;
            else if ("system-light".equalsIgnoreCase(fontType))
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            else if ("system-bold".equalsIgnoreCase(fontType)) typeface = Typeface.DEFAULT_BOLD;
            else if ("system-italic".equalsIgnoreCase(fontType))
                typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            else if ("system-bolditalic".equalsIgnoreCase(fontType))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);

            setTypeface(typeface);

            String align = content.optString("align", "center");
            int gravity = Gravity.CENTER;
            if ("left".equalsIgnoreCase(align)) gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            else if ("center".equalsIgnoreCase(align)) gravity = Gravity.CENTER;
            else if ("right".equalsIgnoreCase(align)) gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            setGravity(gravity);
        }
    }

    /**
     * Hides the inApp message view and
     * removes it through the inApp manager
     */
    public final void hide() {
        // The container is hidden first, then the manager removes the view.
        setVisibility(GONE);
        inAppListener.removeInAppView();
    }


    /**
     * Moves the message to the given position
     * and shows the bottom close button
     */
    public final void placeAt(float x, float y) {
        // x and y are pixel positions for messageContainer; showing the close button marks the
        // drop target while dragging.
        messageContainer.setY(y);
        messageContainer.setX(x);
        closeButton.setVisibility(View.VISIBLE);
    }

	/**
     * method to toggle the message view based on the type of
     * message
     */
    public final void toggleByType() {
        // Types other than 1, 3 and 5 do nothing, and the matching view must have been built in
        // bind.
        if (messageType == 1) {
            floatingText.toggle();
        } else if (messageType == 3) {
            cardView.toggle();
        } else if (messageType == 5) {
            htmlView.toggle();
        }
    }

    /**
     * toggles the message view on a tap on the icon
     */
    public final void toggleCurrentView() {
        toggleByType();
    }

    /**
     * Checks the distance of the message from the close button and
     * if it is less than 50 dp then hides the view
     */
    public final void settleOrDismiss() {
        // A message dragged above the top edge is pulled back to y = 0 before measuring.
        if (messageContainer.getY() < 0) {
            messageContainer.setY(0);
        }

        // Only the top-left corners of the message and close button are compared.
        Point p1 = new Point((int) messageContainer.getX(), (int) messageContainer.getY());
        Point p2 = new Point((int) closeButton.getX(), (int) closeButton.getY());

        // For the message at (10, 900) and the button at (300, 1000), the distance is sqrt(290^2 +
        // 100^2), about 306.8 px, before Utility.pxToDp converts it for the 50 check.
        double distance = Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
		if (Utility.pxToDp(context, (int) distance) < 50) {
            trackEvent("qg_inapp_closed");
            hide();
        } else {
            // Otherwise the message snaps to x = 0, is raised to the button's y if it was dropped
            // below it, and slides from its old x offset back to 0.
            messageContainer.setX(0);

            if (p1.y > p2.y) {
                this.messageContainer.setY(p2.y);
            }

            Animation translateAnimation = createSlide(p1.x, 0);
            messageContainer.startAnimation(translateAnimation);
        }

        // Either way the drop target is hidden once the drag ends.
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Class responsible for creating layout message with message content and
     * changes the layout based on orientation and touch navigation events
     */
    @SuppressLint("ViewConstructor")
    public class IconView extends androidx.appcompat.widget.AppCompatImageView {
        /**
         * downX/downY hold the raw touch-down point, and handleTouch turns true once movement
         * passes the touch slop.
         */
        public VelocityTracker velocityTracker;
        public float downX = -1;
        public float downY = -1;
        public boolean handleTouch;

        public IconView(Context context) {
            super(context);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    Utility.dpToPxSystem(iconSize), Utility.dpToPxSystem(iconSize));
            iconParams.setMargins(innerMargin, closeIconSize, innerMargin, 0);
            this.setLayoutParams(iconParams);
            // The system touch slop separates a tap, which toggles, from a drag, which moves the
            // message.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        public final int touchSlop;

        /**
         * A null bitmap from ImageLoader throws, which makes bind fail; the image is cropped to a
         * circle before display.
         */
        public final void loadImage(String imageUrl) throws Exception {

            Bitmap bitmap = ImageLoader.loadBitmap(context, imageUrl, "qginapp");
            if (bitmap == null) {
                throw new Exception("not a valid bitmap");
            }

            bitmap = toCircle(bitmap);
            setImageBitmap(bitmap);

            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                throw new Exception("not a valid bitmap");
            }
        }

        public final Bitmap toCircle(Bitmap bitmap) {
            // The largest centered square is kept: a 200 x 100 bitmap gives size 100 with x = 50,
            // y = 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = (bitmap.getWidth() - size) / 2;
            int y = (bitmap.getHeight() - size) / 2;

            // A bitmap without a config falls back to ARGB_8888 for the output.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
            // createBitmap can return the source itself when the crop covers it, so the original
            // is recycled only when a new bitmap was made.
            if (squaredBitmap != bitmap) {
                bitmap.recycle();
            }

            Bitmap roundedBitmap = Bitmap.createBitmap(size, size, config);

            Canvas canvas = new Canvas(roundedBitmap);
            Paint shader = new Paint();
            shader.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            shader.setAntiAlias(true);

            float cornerRadius = size / 2f;
            // Drawing a circle of radius size / 2 with the bitmap shader leaves the corners
            // transparent.
            canvas.drawCircle(cornerRadius, cornerRadius, cornerRadius, shader);

            // The square copy is recycled once drawn; only the rounded bitmap is kept.
            squaredBitmap.recycle();
            return roundedBitmap;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                // The super call runs first, but this method always returns true unless an
                // exception occurs.
                super.onTouchEvent(event);

                // The first touch stores rawY minus the margin in pixels; touching at rawY 500
                // with a 200 px margin gives 300, so later drags place the message at rawY - 300.
                if (dragStartY == null) {
                    // Initialize
                    dragStartY = event.getRawY() - Utility.dpToPx(context, messageMargin); // Correction
                }

                int event_action = event.getAction();
                float x2 = event.getRawX();
                float y2 = event.getRawY();
                // Offsets from the last down point; before any down they use -1 as the start.
                float xOffset = x2 - downX;
                float yOffset = y2 - downY;



                // Only local coordinates are shifted for the velocity tracker; the raw positions
                // used for dragging were already read.
                event.offsetLocation(this.getTranslationX(), this.getTranslationY());
                switch (event_action) {
                    case MotionEvent.ACTION_DOWN:
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        downX = x2;
                        downY = y2;
                        velocityTracker.addMovement(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Once movement exceeds the slop, the gesture stays a drag until it ends.
                        if (Math.hypot(xOffset, yOffset) > touchSlop) handleTouch = true;

                        if (handleTouch) {
                            // x follows the finger's horizontal offset from the down point, and y
                            // the absolute raw position corrected by dragStartY.
                            self.placeAt(xOffset, y2 - dragStartY); // Correction
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (handleTouch) {
                            handleTouch = false;
                            self.settleOrDismiss();
                        } else {
                            // A release without dragging is a tap and toggles the creative.
                            self.toggleCurrentView();
                        }
                        // The tracker is released after every gesture and obtained again on the
                        // next down.
                        velocityTracker.recycle();
                        velocityTracker = null;
                        break;
                }
                return true;
            } catch (Exception e) {
                // Any exception is logged and the event is reported as not handled.
                Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "Exception in onTouchEvent : %s", e);
                return false;
            }
        }
    }

    /**
     * Horizontal slide over 125 ms by absolute pixel offsets; callers pass -widthPixels to slide
     * in from or out to the left edge.
     */
    public final Animation createSlide (int from, int to) {
        Animation anim =new TranslateAnimation(from, to, 0.0f, 0.0f);
        anim.setDuration(125);
        anim.setRepeatMode(0);
        return anim;
    }

    /**
     * An "Image" background (case-insensitive) loads its URL into a center-cropped image; any
     * failure, like every other type, falls back to a solid color from "rgbaHex", white by
     * default.
     */
    public final void addBackgroundLayer(Context context, FrameLayout background, JSONObject backgroundObj) {
        if ("Image".equalsIgnoreCase(backgroundObj.optString("_type", "Color"))) {
            try {
                Bitmap bitmap = ImageLoader.loadBitmap(context,backgroundObj.optString("url"),"qginapp");
                ImageView image = new ImageView(context);
                image.setImageBitmap(bitmap);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setId(secureRandom.nextInt());
                image.setContentDescription("large".equals(size)?"inapp_full_screen_image":"inapp_medium_image");
                background.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                Utility.logInfo(LogLevel.DEBUG, "InAppContainer", "Exception in fetching background image setting the default background color");
                FrameLayout color = new FrameLayout(context);
                color.setBackgroundColor(Color.parseColor(backgroundObj.optString("rgbaHex", "#FFFFFF")));
                color.setId(secureRandom.nextInt());
                background.addView(color, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            FrameLayout color = new FrameLayout(context);
            color.setBackgroundColor(Color.parseColor(backgroundObj.optString("rgbaHex", "#FFFFFF")));
            color.setId(secureRandom.nextInt());
            background.addView(color, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The layer always gets an id so RelativeLayout rules in the sections can align to it.
        background.setId(secureRandom.nextInt());
    }

    /**
     * Does nothing when flags is 0; otherwise it restricts drawing to the rounded path built in
     * onLayout.
     */
    public final void clipCanvasPath(Canvas canvas, int flags, Path clipPath) {
        if (flags != 0) {
            // On an opaque canvas an offscreen layer at full alpha is saved before clipping.
            if (canvas.isOpaque()) canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);

            // clip the drawing to the rounded path
            canvas.clipPath(clipPath);
        }
    }

    public final void applyTextStyle(TextView textView, JSONObject textObj) {
        // The id is set before the null check so alignment rules can anchor on the view even
        // without content.
        textView.setId(secureRandom.nextInt());
        if (textObj == null) return;

        textView.setText(textObj.optString("text", ""));
        textView.setTextColor(Color.parseColor(textObj.optString("color", "#000000")));
        textView.setTextSize((float) textObj.optDouble("size", 18.0f));

        // Unknown font names keep Typeface.DEFAULT.
        String fontType = textObj.optString("font", "system-regular");
        Typeface typeface = Typeface.DEFAULT;
        if ("system-regular".equalsIgnoreCase(fontType)) typeface = Typeface.DEFAULT;
        else if ("system-light".equalsIgnoreCase(fontType))
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        else if ("system-bold".equalsIgnoreCase(fontType)) typeface = Typeface.DEFAULT_BOLD;
        else if ("system-italic".equalsIgnoreCase(fontType))
            typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
        else if ("system-bolditalic".equalsIgnoreCase(fontType))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);

        textView.setTypeface(typeface);

        // "left" and "right" also center vertically, and any other value centers both ways.
        String align = textObj.optString("align", "center");
        int gravity = Gravity.CENTER;
        if ("left".equalsIgnoreCase(align)) gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        else if ("center".equalsIgnoreCase(align)) gravity = Gravity.CENTER;
        else if ("right".equalsIgnoreCase(align))
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        textView.setGravity(gravity);
    }

    /**
     * The card content, the HTML view or WebView, and the dismiss button only toggle; the floating
     * text also runs the payload deep link.
     */
    @Override
    public void onClick(View v) {
        if (cardView != null && cardView.cardContent == v) {
           toggleByType();
        } else if (htmlView != null && (htmlView.webView == v || htmlView == v)) {
            toggleByType();
        }
        else if (dismissButton == v) {
           toggleByType();
        }
        else if(floatingText != null && floatingText.textView == v) {
            toggleByType();

            try {
                handleDeepLinkClick();
                // With "killOnDeepLinkClick" the message is removed after the link is opened.
                if (payload.optBoolean("killOnDeepLinkClick", false)) {
                    hide();
                }
            }  catch (JSONException e) {
                Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "Exception - %s", e);
            } catch(Exception e) {
                Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "Exception - %s" , e);
            }
        }

    }

    /**
     * Uses the payload-level "deepLink" and "qgTag"; a JSONException from the "qgPayload"
     * conversion reaches the caller.
     */
    public final void handleDeepLinkClick() throws JSONException {
        String deepLink = payload.optString("deepLink","");
        String qgTag = payload.optString("qgTag","");

        Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "deepLink: `%s`" , deepLink);
        // The click time is recorded even when there is no deep link.
        tracker.saveNotificationTime("lastClickNotification", notificationId);

        if(!deepLink.isEmpty()) {
            trackStateTagEvent("qg_inapp_clicked", null , qgTag);
        }

        // A present, non-null "qgPayload" must be a JSON object; it becomes the Intent extras.
        Bundle queryParams = !payload.isNull("qgPayload")?Utility.jsonToBundle(payload.getJSONObject("qgPayload")):null;
        launchDeepLink(deepLink,queryParams);
    }

    /**
     * method to launch deeplink
     *
     * @param deepLink  url information from the database
     * @param queryParams bundle of the url parameters
     */
    public final void launchDeepLink(String deepLink, Bundle queryParams) {
        // Null or empty links are ignored; otherwise a VIEW intent opens the URI with any extras.
        if (deepLink != null && !deepLink.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLink));
            if (queryParams != null) {
                intent.putExtras(queryParams);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity, and REORDER_TO_FRONT brings an existing matching activity forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failed launch, such as no app handling the URI, is logged instead of thrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Utility.logFormatted(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "Exception `%s`", e);
            }
        }
    }

    /**
     * Sends the event with the notificationId and an open/close "state".
     */
    public final void trackStateEvent(String eventName, String state) {
        try {
            JSONObject json = new JSONObject();
            json.put("notificationId", notificationId);
            json.put("state", state);
            tracker.trackEventWithParams(eventName, json);
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "JSONException - %s", e);
        }
    }

    /**
     * A null state removes the "state" key in org.json, so the event carries only the id and an
     * optional tag; qgTag must not be null.
     */
    public final void trackStateTagEvent(String eventName, String state, String qgTag) {
        try {
            JSONObject json = new JSONObject();
            json.put("notificationId", notificationId);
            json.put("state", state);
            if(!qgTag.isEmpty()) {
                json.put("qgTag", qgTag);
            }
            tracker.trackEventWithParams(eventName, json);
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "JSONException - %s", e);
        }
    }

    /**
     * actionId is the one-based button position from ActionsCard.onClick, and a null or empty tag
     * is left out.
     */
    public final void trackActionEvent(String eventName, int action, String qgTag) {
        try {
            JSONObject json = new JSONObject();
            json.put("notificationId", notificationId);
            json.put("actionId", action);
            if (qgTag!=null && ! qgTag.isEmpty()) {
                json.put("qgTag",qgTag);
            }
            tracker.trackEventWithParams(eventName, json);
        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, "InAppContainer", "JSONException - %s", e);
        }
    }
}
