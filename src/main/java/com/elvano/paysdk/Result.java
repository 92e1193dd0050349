package com.elvano.paysdk;

/**
 * 支付任务的结果（暂无字段被读取）
 */
public class Result {
}
