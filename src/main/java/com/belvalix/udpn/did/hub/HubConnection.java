/*
 * Gives callers one entry point to an identity hub. The constructor parses the hub URL and hub
 * public key into one HubConfig and builds the connection, resource and permission services from
 * it. Registration and address-mapping calls check their input, create secp256 keys where needed,
 * build their own DefaultHubSecurityHandler and then delegate. Resource and permission calls take
 * a handler from the caller and mostly pass straight through. Nearly every failure comes back as
 * an IdentityHubException that keeps only the cause's message; deletePermission is the one call
 * that returns a failed result instead of throwing.
 */
package com.belvalix.udpn.did.hub;

import com.belvalix.udpn.did.DefaultHubSecurityHandler;
import com.belvalix.udpn.did.HubSecurityHandler;
import com.belvalix.udpn.did.hub.constant.ErrorMessage;
import com.belvalix.udpn.did.hub.dto.resp.CheckPermissionResp;
import com.belvalix.udpn.did.hub.dto.resp.ConnHubResp;
import com.belvalix.udpn.did.hub.dto.resp.DeleteResourceResp;
import com.belvalix.udpn.did.hub.dto.resp.KeyPairInfo;
import com.belvalix.udpn.did.hub.dto.resp.PermissionInfo;
import com.belvalix.udpn.did.hub.dto.resp.SaveResourceResp;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.param.req.AddPermission;
import com.belvalix.udpn.did.hub.param.req.BlockChainInfo;
import com.belvalix.udpn.did.hub.param.resp.AddPermissionResult;
import com.belvalix.udpn.did.hub.param.resp.DeletePermissionResult;
import com.belvalix.udpn.did.hub.param.resp.RegisterHubResult;
import com.belvalix.udpn.did.hub.param.resp.RegisterResult;
import com.belvalix.udpn.did.hub.param.resp.ResourceInfo;
import com.belvalix.udpn.did.hub.service.AuthService;
import com.belvalix.udpn.did.hub.service.ConnService;
import com.belvalix.udpn.did.hub.service.ResourceService;
import com.belvalix.udpn.did.hub.utils.ECC.KeyPair;
import com.belvalix.udpn.did.hub.utils.KeyPairUtils;
import com.belvalix.udpn.did.hub.utils.ResourceUrlUtils;
import com.belvalix.udpn.did.hub.utils.Secp256Utils;
import com.belvalix.udpn.did.hub.utils.config.ConfigCache;
import com.belvalix.udpn.did.hub.utils.config.HubConfig;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description hub连接
 */
public class HubConnection {

    /**
     * The three service fields are set once in the constructor. All of them share the same
     * HubConfig, so every call from one instance targets the same hub.
     */
    private ConnService connService;
    private ResourceService resourceService;
    private AuthService authService;

    /**
     * 设置hub连接地址和hub公钥
     *
     * @param hubUrl       hub地址
     * @param hubPublicKey hub公钥
     */
    public HubConnection(String hubUrl, String hubPublicKey) {
        // The single config is handed to all three services so that they agree on the hub URL and
        // the hub public key.
        HubConfig hubConfig = ConfigCache.parseConfigInfo(hubUrl, hubPublicKey);
        authService = new AuthService(hubConfig);
        connService = new ConnService(hubConfig);
        resourceService = new ResourceService(hubConfig);
    }

    /**
     * 产生公私钥
     * 
     * @return
     */
    public KeyPairInfo generalKeyPair() {
        try {
            // A fresh pair is created on every call. Any exception is printed and replaced by
            // GENERATE_KEY_ERROR, so the original cause reaches the caller only through the
            // printed stack trace.
            KeyPair keyPair = Secp256Utils.createKey();
            KeyPairInfo keyPairInfo = new KeyPairInfo();
            keyPairInfo.setPrivateKey(keyPair.getPrivateKey());
            keyPairInfo.setPublicKey(keyPair.getPublicKey());
            return keyPairInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(ErrorMessage.GENERATE_KEY_ERROR.getMessage());
        }
    }

    /**
     * 向hub注册已有公钥
     *
     * @param keyPairInfo
     * @return RegisterHubResult
     * 
     */
    public RegisterHubResult register(com.belvalix.udpn.did.hub.param.req.KeyPairInfo keyPairInfo) {
        //如果没有提供公私钥，则由此sdk生成一个公私钥
        if (keyPairInfo == null || ((keyPairInfo.getPrivateKey() == null || keyPairInfo.getPrivateKey().trim().isEmpty())
                && (keyPairInfo.getPublicKey() == null || keyPairInfo.getPublicKey().trim().isEmpty()))) {
            // This branch runs only when the object is null or both keys are blank. If just one
            // key is blank, the else branch runs instead: for example, private key "abc" with
            // public key "" is checked by isPrivateKeyValid and does not get a generated pair.
            KeyPair keyPair = null;
            try {
                keyPair = Secp256Utils.createKey();
            } catch (Exception e) {
                throw new IdentityHubException(ErrorMessage.GENERATE_KEY_ERROR.getMessage());
            }
            // A generated pair replaces the caller's object; the result carries its keys back to the
            // caller, who has no other copy of the private key created here.
            keyPairInfo = new com.belvalix.udpn.did.hub.param.req.KeyPairInfo();
            keyPairInfo.setPrivateKey(keyPair.getPrivateKey());
            keyPairInfo.setPublicKey(keyPair.getPublicKey());
        } else {
            //如果有异常提前抛出异常。连hub后有可能不知道是公私钥错。
            if (!KeyPairUtils.isPrivateKeyValid(keyPairInfo.getPrivateKey())) {
                // Both keys are checked in turn, private key first, so a request where both are
                // malformed reports only the private-key error.
                throw new IdentityHubException(ErrorMessage.PRIVATE_KEY_FORMAT_ERROR.getMessage());
            }
            if (!KeyPairUtils.isPublickKeyValid(keyPairInfo.getPublicKey())) {
                throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage());
            }
            // The mismatch exception thrown inside this try is caught by the catch below and
            // rethrown with the same message. Any exception from isKeyPairMatch itself is
            // therefore also reported as a mismatch.
            try {
                if (!KeyPairUtils.isKeyPairMatch(keyPairInfo.getPrivateKey(), keyPairInfo.getPublicKey())) {
                    //公私钥不匹配
                    throw new IdentityHubException(ErrorMessage.PUBLIC_PRIVATE_KEY_NOT_MATCH.getMessage());
                }
            } catch (Exception e) {
                throw new IdentityHubException(ErrorMessage.PUBLIC_PRIVATE_KEY_NOT_MATCH.getMessage());
            }
        }
        // At this point keyPairInfo always holds either the caller's checked pair or a newly
        // generated pair. The handler and connHub both receive that same pair.
        DefaultHubSecurityHandler handler = new DefaultHubSecurityHandler(keyPairInfo.getPrivateKey(), keyPairInfo.getPublicKey());
        try {
            // Any exception from connHub is printed and rethrown as an IdentityHubException that
            // keeps only its message. The result copies the keys back, so a generated pair reaches
            // the caller here.
            ConnHubResp connHubResp = connService.connHub(handler, keyPairInfo);
            RegisterHubResult result = new RegisterHubResult();
            result.setSuccess(connHubResp.isSuccess());
            result.setMessage(connHubResp.getMessage());
            result.setPrivateKey(keyPairInfo.getPrivateKey());
            result.setPublicKey(keyPairInfo.getPublicKey());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
    }

    /**
     * 注册公钥（只提供公钥）
     *
     * @param publicKey
     * @return RegisterHubResult
     * 
     */
    public RegisterHubResult register(String publicKey) {
        // Checks run in a fixed order: blank input gives PUBLIC_KEY_EMPTY, then length. A
        // 201-character key is rejected as a format error before isPublickKeyValid is ever called.
        if (publicKey == null || publicKey.trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_EMPTY.getMessage());
        }
        if(publicKey.length()>200){
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage());
        }
        if (!KeyPairUtils.isPublickKeyValid(publicKey)) {
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage());
        }
        // This handler gets no private key, because only the public key is known. The extra
        // message set below carries a signature instead.
        DefaultHubSecurityHandler handler = new DefaultHubSecurityHandler(null, publicKey);
        try {
            // The temporary pair is used only to sign the public key text, and it is dropped when
            // this block ends. If key creation or signing throws, the error is printed and
            // skipped, and registration goes on without the extra message.
            KeyPair keyPair = Secp256Utils.createKey();
            //用临时的私钥签名
            String sign = Secp256Utils.sign(publicKey, keyPair.getPrivateKey());
            //在签名的原文中添加用户提供的公钥
            handler.setExtraMsg(publicKey,sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This request object carries only the public key; its private key stays unset. Unlike the
        // other register overload, the result built below does not include any keys.
        com.belvalix.udpn.did.hub.param.req.KeyPairInfo keyPairInfo = new com.belvalix.udpn.did.hub.param.req.KeyPairInfo();
        keyPairInfo.setPublicKey(publicKey);
        try {
            ConnHubResp connHubResp = connService.connHub(handler, keyPairInfo);
            RegisterHubResult result = new RegisterHubResult();
            result.setSuccess(connHubResp.isSuccess());
            result.setMessage(connHubResp.getMessage());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
    }

    /**
     * 创建，更新资源
     *
     * @param handler
     * @param content
     * @param url
     * @param ownerPublicKey
     * @param grant
     * @return
     */
    public SaveResourceResp saveResource(HubSecurityHandler handler, String content, String url, String ownerPublicKey, String grant) {
        // No local input checks are made; the service does all validation. Exceptions are printed
        // and rethrown with only their message.
        SaveResourceResp saveResourceResp = null;
        try {
            saveResourceResp = resourceService.saveResource(handler, content, url, ownerPublicKey, grant);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        return saveResourceResp;
    }

    /**
     * 获取资源
     *
     * @param handler
     * @param url
     * @return
     */
    public ResourceInfo getResource(HubSecurityHandler handler, String url) {
        // The call passes straight through to the resource service, and errors are wrapped the
        // same way as in saveResource.
        ResourceInfo resourceInfo = null;
        try {
            resourceInfo = resourceService.getResource(handler, url);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        return resourceInfo;
    }

    /**
     * 删除资源
     *
     * @param handler
     * @param url
     * @return
     */
    public DeleteResourceResp deleteResource(HubSecurityHandler handler, String url) {
        // StringUtils.isEmpty catches only null or "", so a whitespace-only URL skips this check
        // and is left to checkUrl to reject.
        if (StringUtils.isEmpty(url)) {
            throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
        }
        if (!ResourceUrlUtils.checkUrl(url)) {
            throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
        }
        DeleteResourceResp deleteResult = null;
        try {
            deleteResult = resourceService.deleteResource(handler, url);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        return deleteResult;
    }

    /**
     * 创建资源权限
     *
     * @param handler
     * @param permission
     * @return AddPermissionResult
    
     */
    public AddPermissionResult createPermission(HubSecurityHandler handler, AddPermission permission) {
        // The permission object goes to the service unchecked. Any failure surfaces as an
        // IdentityHubException.
        AddPermissionResult addPermissionResult = null;
        try {
            addPermissionResult = authService.createPermission(handler, permission);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }

        return addPermissionResult;
    }

    /**
     * 删除权限
     *
     * @return DeletePermissionResult
    
     */
    public DeletePermissionResult deletePermission(HubSecurityHandler handler, String url, String grantPublicKey, String grant) {
        // Unlike the other calls, an exception here does not propagate. The caller instead gets a
        // result with success false and the exception's message, so the result must be inspected.
        DeletePermissionResult deletePermissionResult = null;
        try {
            deletePermissionResult = authService.deletePermission(handler, url, grantPublicKey, grant);
        } catch (Exception e) {
            e.printStackTrace();
            deletePermissionResult = new DeletePermissionResult();
            deletePermissionResult.setSucces(false);
            deletePermissionResult.setMessage(e.getMessage());
        }
        return deletePermissionResult;
    }

    /**
     * 查询权限 根据指定publickey
     *
     * @return List<PermissionInfo>
     */
    public List<PermissionInfo> queryPermission(HubSecurityHandler handler, String publicKey, Integer flag) {
        // The flag, which may be null, is passed to the service unchanged, and its meaning is
        // decided there.
        List<PermissionInfo> list = null;
        try {
            list = authService.queryPermission(handler, publicKey, flag);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        return list;
    }

    /**
     * 验证权限
     *
     * @return checkPermissionResp
     */
    public CheckPermissionResp isPermission(HubSecurityHandler handler, String publicKey, String granteePublicKey, String url, String grant) {
        // All four keys, the URL and the grant go to the service as given. Errors are wrapped with
        // only their message.
        CheckPermissionResp resp = null;
        try {
            resp = authService.isPermission(handler, publicKey, granteePublicKey, url, grant);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        return resp;
    }


    /**
     * 注册账户地址与公钥的映射关系
     * @param info
     * @return
     */

    public RegisterResult registerAddressPublicKey (BlockChainInfo info) {
        // Fields are checked in the order info, address, public key, chain type, addrId, and the
        // first missing one sets the error. addrId is required but is not part of the signed text.
        if (info == null) {
            throw new IdentityHubException(ErrorMessage.ADDRESS_PUBLICKEY_EMPTY.getMessage());
        }
        if (info.getAddress() ==null || info.getAddress().trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.ADDRESS_EMPTY.getMessage());
        }
        if (info.getPublicKey() ==null ||info.getPublicKey().trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.PUBLICKEY_EMPTY.getMessage());
        }
        if (info.getChainType() ==null ||info.getChainType().trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.CHAIN_TYPE_EMPTY.getMessage());
        }
        if (info.getAddrId() ==null ||info.getAddrId().trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.ADDR_ID_TYPE_EMPTY.getMessage());
        }

        KeyPair tmpKeyPair = null;

        try {
            tmpKeyPair = Secp256Utils.createKey();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        // The three fields are joined with no separator. For example, address "a1", key "02ff" and
        // chain "eth" give "a102ffeth".
        String origialStr = info.getAddress() + info.getPublicKey() + info.getChainType();

        //用临时的私钥签名
        String sign = Secp256Utils.sign(origialStr, tmpKeyPair.getPrivateKey());

        // The handler holds only the temporary public key, and the extra message pairs the joined
        // text with its signature from the matching temporary private key.
        DefaultHubSecurityHandler handler = new DefaultHubSecurityHandler(null, tmpKeyPair.getPublicKey());

        //在签名的原文中添加用户提供的公钥
        handler.setExtraMsg(origialStr,sign);
        try {
            return connService.registerAddressPublicKey(handler, info);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
    }

    /**
     * 查询账户地址与公钥的映射关系
     * @param address
     * @return
     */

    public BlockChainInfo queryAddressPublicKey(String address) {
        // Same pattern as registerAddressPublicKey, except that the signed text is the address
        // alone. A blank address is rejected before any key is created.
        if (address ==null ||address.trim().isEmpty()) {
            throw new IdentityHubException(ErrorMessage.ADDRESS_EMPTY.getMessage());
        }

        KeyPair tmpKeyPair = null;

        try {
            tmpKeyPair = Secp256Utils.createKey();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
        //用临时的私钥签名
        String sign = Secp256Utils.sign(address, tmpKeyPair.getPrivateKey());

        // A new temporary pair is made on every query, so no key state is kept between calls.
        DefaultHubSecurityHandler handler = new DefaultHubSecurityHandler(null, tmpKeyPair.getPublicKey());

        //在签名的原文中添加账户地址
        handler.setExtraMsg(address,sign);
        try {
            // Service errors are printed and rethrown keeping only their message.
            return connService.queryAddressPublicKey(handler, address);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }
    }

}
