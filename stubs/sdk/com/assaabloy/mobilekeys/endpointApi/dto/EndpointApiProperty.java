// Stands in for the vendor mobile-keys SDK's endpoint API properties (the fields kept out of logs).
package com.assaabloy.mobilekeys.endpointApi.dto;

public enum EndpointApiProperty { ACCESS_TOKEN, PUSH_ID }
