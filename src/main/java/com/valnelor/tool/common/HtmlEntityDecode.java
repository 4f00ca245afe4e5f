package com.valnelor.tool.common;

import java.util.regex.Pattern;

public class HtmlEntityDecode {

    /**
     * entityNames and entityChars are parallel arrays, so entry i of one is replaced by entry i of
     * the other, and both must keep the same length and order. "&amp;" is decoded before "&lt;",
     * so "&amp;lt;" turns into "&lt;" and is not decoded a second time.
     */
    public String[] entityNames = {"&quot;", "&apos;", "&amp;", "&lt;", "&gt;", "&ldquo;", "&rdquo;", "&hellip;", "&nbsp;", "&laquo;", "&raquo;", "&lsquo;", "&rsquo;",
            "&copy;", "&euro;", "&cent;", "&pound;", "&yen;", "&times;", "&divide;", "&plusmn;", "&radic;", "&infin;", "&radic;", "&ne;",
            "&equiv;", "&le;", "&ge;", "&larr;", "&uarr;", "&rarr;", "&darr;", "&lArr;", "&uArr;", "&rArr;", "&dArr;", ":hotsprings:"};
    public String[] entityChars = {"\"", "'", "&", "<", ">", "“", "”", "…", " ", "«", "»", "‘", "’", "©", "€", "¢", "£", "¥",
            "×", "÷", "±", "√", "∞", "√", "≠", "≡", "≤", "≥", "←", "↑", "→", "↓", "⇐", "⇑", "⇒", "⇓", ""};

    /**
     * Only these exact spellings are matched. Mixed case such as "<Br>" is not listed and is left
     * to the generic tag-stripping pattern.
     */
    public String[] lineBreakTags = {"<br>", "</br>", "<br/>", "<br />", "<BR>", "</BR>", "<BR/>", "<BR />"};

    public String[] anchorOpenTags = {"<a", "<A"};
    public String[] anchorCloseTags = {"</a>", "</A>"};

    public String[] imgTags = {"<img", "<IMG"};
    public String[] tableTags = {"<table", "<TABLE"};

    /**
     * toString supplies the CSS class names that the div.appPadding and div.appPaddingHorizontal
     * rules in both style sheets select on.
     */
    public enum DivClassName {
        PADDING, PADDING_HORIZONTAL;

        @Override
        public String toString() {
            switch (this) {
                case PADDING:
                    return "appPadding";
                case PADDING_HORIZONTAL:
                    return "appPaddingHorizontal";
                default:
                    return "appPadding";
            }
        }
    }

    public String wrapInDiv(String inputText, DivClassName className) {
        return "<div class=\"" + className.toString() + "\">" + inputText + "</div>";
    }

    /**
     * The split is case-insensitive, so only the text before the first <img> tag is kept and
     * converted. Input that starts with <img gives an empty first element, which makes the result
     * empty.
     */
    public String decodeBeforeImage(String text) {
        Pattern pattern = Pattern.compile("(?i:<img)", Pattern.MULTILINE);
        String[] texts = pattern.split(text);
        if (texts != null && texts.length > 0) {
            return toHtmlKeepingLinks(texts[0]);
        } else {
            return "";
        }
    }

    /**
     * The image-scaling script is placed inside window.onload, so it runs after the message markup
     * in the footer has been parsed.
     */
    public String wrapWithPaddedStyle(String message) {
        String header = "<html> \n<head> \n" + getPaddedStyleCss() + "</head> \n<body> "
                + "  <script type='text/javascript'> "
                + "  window.onload = function () {\n";
        String footer = "   } </script>" + message + "</body></html>";
        return header + getImageScaleScript() + footer;
    }

    public String wrapWithCompactStyle(String message) {
        String header = "<html> \n<head> \n" + getCompactStyleCss() + "</head> \n<body> "
                + "  <script type='text/javascript'> "
                + "  window.onload = function () {\n";
        String footer = "   } </script>" + message + "</body></html>";
        return header + getImageScaleScript()  + footer;
    }


    /**
     * Entities are decoded first, so an escaped "&lt;img" counts as an image. Only the exact
     * "<img", "<IMG", "<table" and "<TABLE" spellings are detected.
     */
    public boolean hasImageOrTable(String content) {
        if (content == null) {
            return false;
        }
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        boolean hasImage = false;
        if (hasContainsTags(content, imgTags)) {
            hasImage = true;
        } else if (hasContainsTags(content, tableTags)) {
            hasImage = true;
        }
        return hasImage;
    }

    /**
     * Line breaks are removed with no replacement, so text on either side of a break runs
     * together. The ASCII-only tag pattern then deletes every remaining "<...>" run whose inner
     * characters are all ASCII. A tag containing non-ASCII characters is left in place.
     */
    public String toPlainText(String content) {
        if (content == null) {
            return "";
        }
        for (String lineBreakTag : lineBreakTags) {
            content = content.replace(lineBreakTag, "");
        }
        Pattern pattern = Pattern.compile("<[\\p{ASCII}&&[^>]]+>", Pattern.CASE_INSENSITIVE);
        content = pattern.matcher(content).replaceAll("");
        // Entities are decoded after the tags are removed, so "&lt;" and "&gt;" stay as text.
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        content = trimBreakTags(content);
        return content;
    }

    /** Plain text of HTML, under the old name: see {@link com.valnelor.tool.HtmlEntityDecode#htmlToString}. */
    public static String htmlToString(String html) {
        return com.valnelor.tool.HtmlEntityDecode.htmlToString(html);
    }

    /** HTML keeping only its links, under the old name: see {@link com.valnelor.tool.HtmlEntityDecode#htmlToStringKeepA}. */
    public static String htmlToStringKeepA(String html) {
        return com.valnelor.tool.HtmlEntityDecode.htmlToStringKeepA(html);
    }

    /** The entities of the text replaced by their characters; tags are kept. */
    public String decodeEntities(String content) {
        if (content == null) {
            return "";
        }
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        return content;
    }

    /** True when the text holds an HTML tag or an entity. */
    public boolean containsHtml(String content) {
        if (content == null) {
            return false;
        }
        return Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z]+;|&#[0-9]+;").matcher(content).find();
    }

    /**
     * This works like toPlainText, except that each line-break tag becomes "\n" so the line
     * structure is kept.
     */
    public String toTextWithNewlines(String content) {
        if (content == null) {
            return "";
        }
        for (String lineBreakTag : lineBreakTags) {
            content = content.replace(lineBreakTag, "\n");
        }
        Pattern pattern = Pattern.compile("<[\\p{ASCII}&&[^>]]+>", Pattern.CASE_INSENSITIVE);
        content = pattern.matcher(content).replaceAll("");
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        content = trimBreakTags(content);
        return content;
    }

    /**
     * Anchors are masked as "/a1/" and "/a2/" before stripping and restored afterwards. Any
     * literal "/a1/" or "/a2/" already in the input therefore also becomes an anchor tag. A
     * restored open tag is always "<a", so "<A" is lowercased.
     */
    public String toHtmlKeepingLinks(String content) {
        if (content == null) {
            return "";
        }
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        for (String lineBreakTag : lineBreakTags) {
            content = content.replace(lineBreakTag, "\n");
        }
        // Mask anchor tags so the tag stripping below leaves them intact
        for (String anchorOpenTag : anchorOpenTags) {
            content = content.replace(anchorOpenTag, "/a1/");
        }
        for (String anchorCloseTag : anchorCloseTags) {
            content = content.replace(anchorCloseTag, "/a2/");
        }
        // Tabs are removed before "\n" is converted to "<br/>". This keeps the line structure made
        // from break tags while dropping indentation.
        content = content.replace("\t", "");
        Pattern pattern = Pattern.compile("<[\\p{ASCII}&&[^>]]+>", Pattern.CASE_INSENSITIVE);
        content = pattern.matcher(content).replaceAll("");
        content = content.replace("/a1/", "<a");
        content = content.replace("/a2/", "</a>");
        // This step must come after tag stripping, because the tag pattern would otherwise delete
        // the "<br/>" tags it creates.
        content = content.replace("\n", "<br/>");

        content = trimBreakTags(content);

        return content;
    }

    /**
     * The method returns false when there is no image or table, so plain text is never reported as
     * blank. It returns true only when image or table content is present and no text remains once
     * the tags are removed.
     */
    public boolean isBlankHtml(String content) {
        boolean hasImageOrTable = hasImageOrTable(content);
        if (!hasImageOrTable) {
            return false;
        }
        for (int i = 0; i < entityNames.length; i++) {
            content = content.replace(entityNames[i], entityChars[i]);
        }
        Pattern pattern = Pattern.compile("<[\\p{ASCII}&&[^>]]+>", Pattern.CASE_INSENSITIVE);
        content = pattern.matcher(content).replaceAll("");
        content = content.replace("\t", "");
        content = content.replace("\n", "");
        content = content.trim();
        return content.length() == 0;
    }

    /**
     * Only the exact lowercase "<br/>" is trimmed, which is the form toHtmlKeepingLinks emits.
     * Each pass removes one leading or trailing tag until none is left.
     */
    public String trimBreakTags(String content) {
        while (content.startsWith("<br/>")) {
            content = content.replaceAll("^<br/>", "");
        }
        while (content.endsWith("<br/>")) {
            content = content.replaceAll("<br/>$", "");
        }
        return content;
    }

    private boolean hasContainsTags(String content, String[] tags) {
        for (String tag : tags) {
            if (content.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public final String getPaddedStyleCss() {
        StringBuilder builder = new StringBuilder();
        builder.append("  <style>\n");
        builder.append("html, body, div, h1, h2, h5, p, a, ul, ol, li {margin: 0 !important; padding: 0 !important; border: 0 !important; \n");
        builder.append("font: inherit !important; vertical-align: baseline !important; color:#666666 !important; background-color: transparent!important; font-size: 14px !important; line-height: 1.57 !important;}\n");
        builder.append("h1, h2, h3, h5 {color:#222222 !important;}\n");

        builder.append("span {font-size: 14px !important}\n");
        builder.append("font {color:#333333 !important; font-weight: bold !important;}\n");
        builder.append("div.appPadding {padding: 16px !important; }\n");
        builder.append("div.appPaddingHorizontal {padding-left: 16px !important;padding-right: 16px !important}\n");
        builder.append("ol {padding-left: 24px !important;}\n");
        builder.append("ul {padding-left: 24px !important;}\n");
        builder.append("h1 {font-size: 18px !important; line-height: 1.2 !important; padding-top: 10px !important; padding-bottom: 4px !important; font-weight: bold !important;}\n");
        builder.append("h2,h3 {font-size: 16px !important;  padding-top: 10px !important; padding-bottom: 4px !important; font-weight: bold !important;}\n");
        builder.append("h5 {padding-top: 10px !important; padding-bottom: 4px !important;}\n");
        builder.append("a, a>span {color: #33B5E5 !important;}\n");
        builder.append("a:link {color: #33B5E5 !important;}\n");
        builder.append("div.iframeDiv {overflow:hidden;}\n");
        builder.append("img {display:inline-block;max-width:100%;}\n");
        builder.append("div { overflow-x: auto; overflow-y: hidden;  }");
        builder.append("table {display:table; border:1px #BBBBBB solid; table-layout:fixed;}\n");
        builder.append("th, td {border:1px #BBBBBB solid;}");
        builder.append("a:visited, a:visited>span {color: #0099CC !important;}  </style>");

        return builder.toString();
    }

    public final String getCompactStyleCss() {
        StringBuilder builder = new StringBuilder();
        builder.append("  <style>\n");
        builder.append("html, body, div, h1, h2, h5, p, a, ul, ol, li {margin: 0; padding: 0; border: 0; font: inherit; vertical-align: baseline; color:#333333;}\n");

        builder.append("body {font-size: 13px; margin: 24px; line-height: 1.57; }\n");
        builder.append("ol {padding-left: 20px;padding-right: 20px;}\n");
        builder.append("ul {padding-left: 20px;padding-right: 20px;}\n");
        builder.append("h1 {font-size: 16px; line-height: 1.2; margin-top: 20px; margin-bottom: 18px; font-weight: bold; color:#000000;}\n");
        builder.append("h2 {font-size: 14px; margin-top: 20px; margin-bottom: 10px; font-weight: bold;}\n");
        builder.append("h5 {margin-top: 10px; margin-bottom: 5px;}\n");
        builder.append("hr {border:1px solid #eeeeee;margin-bottom: 24px;}\n");
        builder.append("span {font-size: 14px !important}\n");

        builder.append("font {color:#333333 !important; font-weight: bold !important;}\n");
        builder.append("div.appPadding {padding: 16px !important; }\n");
        builder.append("div.appPaddingHorizontal {padding-left: 16px !important;padding-right: 16px !important}\n");
        builder.append("a {color: #33B5E5;}\n");
        builder.append("a:link, .blue {color: #33B5E5;}\n");
        builder.append("a:visited {color: #0099CC;}\n");
        builder.append("a.important {color: #FF0000;}\n");
        builder.append("a.important:link, .red{color: #FF0000;}\n");
        builder.append("a.important:visited {color: #FF0000;}\n");
        builder.append(".highlight{color: #ff7200;}\n");
        builder.append("table, th, td{border:1px solid #666666;}\n");
        builder.append("table{width: 100%;border-collapse: collapse;}\n");
        builder.append("th{width: 20%;padding: 15px 0;font-weight: normal;}\n");
        builder.append("td{color: #666666;padding: 15px;}\n");


        return builder.toString() + "  </style>";
    }

    /**
     * Images without a numeric inline width, or wider than 300, are stretched to the full width
     * with their aspect ratio kept. Iframes are widened the same way, and their height is scaled
     * by the new width over the old one. For example, 600 to 300 gives a scale of 0.5. When the
     * width was not numeric, w2 is NaN, so the computed height is NaN as well.
     */
    public String getImageScaleScript() {
        StringBuilder builder = new StringBuilder();
        builder.append("   var $img = document.getElementsByTagName('img');\n");
        builder.append("   for (var i = 0; i < $img.length; i++) {\n");
        builder.append("    var w = parseInt($img[i].style.width, 10);\n");
        builder.append("    if(isNaN(w) || w>300){\n");
        builder.append("      $img[i].style.width='100%';\n");
        builder.append("      $img[i].style.height='auto';\n");
        builder.append("    }\n");
        builder.append("   }\n");
        builder.append("   var $iframe = document.getElementsByTagName('iframe');\n");
        builder.append("   for (var i = 0; i < $iframe.length; i++) {\n");
        builder.append("    var w2 = parseInt($iframe[i].width, 10);\n");
        builder.append("    if(isNaN(w2) || w2>300){\n");
        builder.append("      $iframe[i].width='100%';\n");
        builder.append("      var scale=$iframe[i].offsetWidth/w2;\n");
        builder.append("      $iframe[i].height=scale*$iframe[i].height;\n");
        builder.append("    }\n");
        builder.append("   }\n");
        return builder.toString();
    }

}
