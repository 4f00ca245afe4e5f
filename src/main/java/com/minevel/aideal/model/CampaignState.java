package com.minevel.aideal.model;

/**
 * Empty class with no fields or methods.
 */
public final class CampaignState
{
}
