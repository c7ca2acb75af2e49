package com.belvalix.udpn.did.hub.param.req;

/**
 * AuthService accepts only WRITE, UPDATE and READ as grant names, never DELETE.
 */
public enum Operation
{
    // 写权限
    WRITE,
    // 更新权限
    UPDATE,
    // 读权限
    READ,
    // 删除权限
    DELETE;
}
