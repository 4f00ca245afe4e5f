package com.valnelor.apiclient;

/**
 * Base of the Rest*ServiceAPI endpoint builders. Their paths are relative; RestApiIndicator joins
 * them to the API domain (ApiClientBase.currentDomain()) when it sends them.
 */
public class RestApiHandler {
}
