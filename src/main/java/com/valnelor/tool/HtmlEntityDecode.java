package com.valnelor.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlEntityDecode {
	/**
	 * htmlCode and stringCode are parallel arrays: entry i of one replaces entry i of the other,
	 * so both must keep the same order and length.
	 */
	static String[] htmlCode = { "&quot;", "&apos;", "&amp;", "&lt;", "&gt;", "&ldquo;", "&rdquo;", "&hellip;", "&amp;", "&nbsp;", "&laquo;", "&raquo;", "&lsquo;", "&rsquo;", "&copy;",
			"&euro;", "&cent;", "&pound;", "&yen;", "&pound;", "&times;", "&divide;", "&plusmn;", "&radic;", "&infin;", "&radic;", "&ne;", "&equiv;", "&le;", "&ge;", "&larr;", "&uarr;", "&rarr;",
			"&darr;", "&lArr;", "&uArr;", "&rArr;", "&dArr;",":hotsprings:" };
	static String[] stringCode = { "\"", "'", "&", "<", ">", "“", "”", "…", "&", " ", "«", "»", "‘", "’", "©", "€", "¢", "£", "¥", "£", "×", "÷", "±", "√", "∞", "√", "≠", "≡", "≤",
			"≥", "←", "↑", "→", "↓", "⇐", "⇑", "⇒", "⇓","" };
	static String[] htmlNewLine = { "<br>", "</br>", "<br/>", "<br />", "<BR>", "</BR>", "<BR/>", "<BR />" };
	static String[] htmlAFront = { "<a", "<A" };
	static String[] htmlALater = { "</a>", "</A>" };
	static String[] htmlImgLater = { "<img", "<IMG" };
	
	public static String htmlToString(String html) {
		if (null == html) {
			html = "";
			return html;
		} else {
			int i = 0;
			for (i = 0; i < htmlNewLine.length; i++) {
				// Line-break tags become newlines first, or the tag-stripping regex would remove
				// them.
				html = html.replace(htmlNewLine[i], "\n");
			}
			// 定义HTML标签的正则表达式
			String regEx_html = "<[^>]+>"; 
			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE); 
			Matcher m_html = p_html.matcher(html); 
			html = m_html.replaceAll(""); // 过滤html标签
			for (i = 0; i < htmlCode.length; i++) {
				// Entities are decoded after tag stripping, so an encoded "&lt;" or "&gt;" stays
				// as text and is not taken for a tag.
				html = html.replace(htmlCode[i], stringCode[i]);
			}

			return html;
		}
	}
	public static String htmlToStringKeepA(String html) { //保留<a>標籤, 其餘html標籤移除
		if (null == html) {
			html = "";
			return html;
		} else {
			int i = 0;
			for (i = 0; i < htmlNewLine.length; i++) {
				html = html.replace(htmlNewLine[i], "\n");
			}
			for (i = 0; i < htmlAFront.length; i++) {
				// Anchor tags are masked with placeholders so the regex leaves them, then
				// restored; text already containing "/a1/" or "/a2/" is turned into tags too.
				html = html.replace(htmlAFront[i], "/a1/");
			}
			for (i = 0; i < htmlALater.length; i++) {
				html = html.replace(htmlALater[i], "/a2/");
			}
			// 定义HTML标签的正则表达式
			String regEx_html = "<[^>]+>"; 
			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE); 
			Matcher m_html = p_html.matcher(html); 
			html = m_html.replaceAll(""); // 过滤html标签
			html = html.replace("/a1/", "<a");
			html = html.replace("/a2/", "</a>");
			// Newlines go back to "<br/>" because the output stays HTML.
			html = html.replace("\n", "<br/>");

			return html;
		}
	}
	public static boolean htmlContainsImg(String html) {
		boolean boolContainsImg = false;
		if (null != html) {
			int i = 0;
			for (i = 0; i < htmlImgLater.length; i++) {
				if (html.contains(htmlImgLater[i])) {
					boolContainsImg = true;
					break;
				}
			}
		}
		return boolContainsImg;
	}
}
