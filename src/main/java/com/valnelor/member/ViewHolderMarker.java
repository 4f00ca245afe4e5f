package com.valnelor.member;

/**
 * Internal helper for constructing synthetic ViewHolder init path.
 */
public final class ViewHolderMarker {
}
