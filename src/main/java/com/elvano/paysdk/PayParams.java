package com.elvano.paysdk;

/**
 * 网页端 alipay 接口传来的支付参数（暂无字段被读取）
 */
public class PayParams {
}
