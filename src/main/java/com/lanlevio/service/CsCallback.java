package com.lanlevio.service;

/**
 * INTENT_ACTION_CS 发起的 CS 地址请求：与登录后的请求处理相同
 */
final class CsCallback extends GetCsCallback {
}
