package com.teldabex.facelives.bean;

/**
 * 服务项（ServerGridView的数据）
 */
public class ServerBean {
}
