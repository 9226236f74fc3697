/*
 * Ad statuses whose names are stored as the status value of an ad_event record.
 */
package com.velsavex.configs;

public enum YouzhiAdStatus {
    REQUEST
}
