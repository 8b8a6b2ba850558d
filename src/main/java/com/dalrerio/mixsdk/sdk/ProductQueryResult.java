package com.dalrerio.mixsdk.sdk;

/**
 * One product of a product query. The default channel has no product query, so none is ever made
 * here; the type only carries the listener signatures.
 */
public class ProductQueryResult {
}
