package com.valnelor.tool.common;

/**
 * The tracker under the name of the older screens: {@link com.valnelor.tool.event.TrackerEvent}.
 */
public class TrackerEvent extends com.valnelor.tool.event.TrackerEvent {
}
