package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * 自定义事件实体. EagleAnalyse only holds one and hands it out; no field of it is read.
 */
public class EventEntity {
}
