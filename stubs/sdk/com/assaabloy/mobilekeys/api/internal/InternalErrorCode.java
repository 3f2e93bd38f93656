// Stands in for the vendor mobile-keys SDK's internal error codes (callers use only name()).
package com.assaabloy.mobilekeys.api.internal;

public enum InternalErrorCode { }
