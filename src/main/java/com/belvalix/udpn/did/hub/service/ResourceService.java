/*
 * Saves, reads and deletes resources on the hub, each by validating arguments, posting a request
 * signed through the given handler and turning any non-200 reply into an IdentityHubException
 * carrying the hub's message. On save, content is encrypted before it leaves the client. When the
 * caller saves under its own public key, a fresh AES key encrypts the content and that key is
 * itself encrypted with the caller's public key. Otherwise AuthService must first confirm the
 * grant, and the content key it returns, decrypted by the handler, encrypts the content. The
 * hubConfig used for every request is inherited from HubService.
 */
package com.belvalix.udpn.did.hub.service;

import com.belvalix.udpn.did.HubSecurityHandler;
import com.belvalix.udpn.did.hub.constant.ErrorMessage;
import com.belvalix.udpn.did.hub.dto.HubResponse;
import com.belvalix.udpn.did.hub.dto.req.DeleteResourceReq;
import com.belvalix.udpn.did.hub.dto.req.QueryResourceReq;
import com.belvalix.udpn.did.hub.dto.req.SaveResourceReq;
import com.belvalix.udpn.did.hub.dto.resp.CheckPermissionResp;
import com.belvalix.udpn.did.hub.dto.resp.DeleteResourceResp;
import com.belvalix.udpn.did.hub.dto.resp.QueryResourceResp;
import com.belvalix.udpn.did.hub.dto.resp.SaveResourceResp;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.param.req.Operation;
import com.belvalix.udpn.did.hub.param.resp.ResourceInfo;
import com.belvalix.udpn.did.hub.utils.AesUtils;
import com.belvalix.udpn.did.hub.utils.KeyPairUtils;
import com.belvalix.udpn.did.hub.utils.RequestUtils;
import com.belvalix.udpn.did.hub.utils.ResourceUrlUtils;
import com.belvalix.udpn.did.hub.utils.Secp256Utils;
import com.belvalix.udpn.did.hub.utils.config.HubConfig;

import org.apache.commons.lang3.StringUtils;

public class ResourceService extends HubService {

    public ResourceService(HubConfig config) {
        super(config);
    }

    /**
     * 保存资源
     */
    public SaveResourceResp saveResource(HubSecurityHandler handler, String content, String url, String grantPublicKey, String grant) throws Exception {
        if (StringUtils.isEmpty(content)) {
            throw new IdentityHubException(ErrorMessage.CONTNET_EMPTY.getMessage());
        }

        if (StringUtils.isEmpty(grantPublicKey)) {
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_EMPTY.getMessage());
        }

        if(!KeyPairUtils.isPublickKeyValid(grantPublicKey)){
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage());
        }

        if(StringUtils.isEmpty(grant)){
            throw new IdentityHubException(ErrorMessage.GRANT_NOT_NULL.getMessage());
        }

        // Only the exact strings of WRITE and UPDATE pass; any other operation name, such as a
        // read grant, is rejected here.
        if(!(grant.equals(Operation.WRITE.toString()) || grant.equals(Operation.UPDATE.toString()) )){
            throw new IdentityHubException(ErrorMessage.GRANT_ERROR.getMessage());
        }

        // A URL is required for UPDATE, or for WRITE into another key's space; a WRITE of one's
        // own resource may omit it, and the request then carries a null URL.
        if(grant.equals(Operation.UPDATE.toString()) || (grant.equals(Operation.WRITE.toString()) && !handler.getPublicKey().equals(grantPublicKey))){
            if (StringUtils.isEmpty(url)) {
                throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
            }

            if (!ResourceUrlUtils.checkUrl(url)) {
                throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
            }
        }

        SaveResourceReq req = new SaveResourceReq();
        req.setUrl(url);
        req.setGrant(grant);

        String enContent = content;
        String enKey = null;

        //如果是保存自己的资源的话，需要单独生成一个秘钥加密。
        if (handler.getPublicKey().equals(grantPublicKey)) {
            String key = AesUtils.generalKey();
            //加密的key
            enKey = Secp256Utils.encrypt(key, grantPublicKey);
            //加密的内容
            enContent = AesUtils.encrypt(content, key);
            req.setEnContent(enContent);
            req.setEnKey(enKey);
            req.setOwnerPublicKey(grantPublicKey);
        } else {
            //非自己的资源要校验权限
            AuthService authService = new AuthService(hubConfig);
            String grantEncryptedKey = null;
            try {
                // The first key is the resource owner's, the second the caller's; on success the
                // response key is the owner's content key, encrypted for the caller.
                CheckPermissionResp resp = authService.isPermission(handler,grantPublicKey, handler.getPublicKey(), url, grant);
                if(!resp.isSucces()){
                    throw new IdentityHubException("Current permissions have been used or hava no permission");
                }
                grantEncryptedKey = resp.getKey();
            } catch (IdentityHubException e) {
                throw new IdentityHubException(e.getMessage(), e);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IdentityHubException("check permission failed when save resouce", e);
            }

            //对这个加密的信息解密的key进行解密
            String grantKey =  handler.decrypt(grantEncryptedKey);
            enContent = AesUtils.encrypt(content, grantKey);
            req.setEnContent(enContent);
            // No key is sent in this branch, and enKey stays null, so the caller gets a null
            // encrypt key back.
            req.setEnKey(null);
            req.setOwnerPublicKey(grantPublicKey);
        }

        HubResponse<SaveResourceResp> response = null;
        try {
            response =  RequestUtils.sendPostRequest(hubConfig, handler, "/resource/save", req, SaveResourceResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException("Save resource to  hub failed", e);
        }

        if (response == null) {
            throw new IdentityHubException("Save resource to  hub failed");
        }

        // Only code 200 counts as success; any other code throws the hub's own message.
        if (response.getCode() == 200) {
            SaveResourceResp saveResourceResp = response.getData();
            saveResourceResp.setEncryptKey(enKey);
            return saveResourceResp;
        }
        throw new IdentityHubException(response.getMsg());
    }

    /**
     * 获取资源数据
     */
    public ResourceInfo getResource(HubSecurityHandler handler, String url) throws Exception {
        if (StringUtils.isEmpty(url)) {
            throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
        }

        if (!ResourceUrlUtils.checkUrl(url)) {
            throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
        }

        QueryResourceReq req = new QueryResourceReq();
        req.setUrl(url);

        HubResponse<QueryResourceResp> response = null;

        try {
            response = RequestUtils.sendPostRequest(hubConfig, handler, "/resource/query", req, QueryResourceResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IdentityHubException("Query resource failed from  hub", e);
        }

        if (response == null) {
            throw new IdentityHubException("Query resource failed from  hub");
        }

        if (response.getCode() != 200) {
            throw new IdentityHubException(response.getMsg());
        }

        // Content and key are copied exactly as the hub returns them; no decryption happens in
        // this method.
        QueryResourceResp queryResourceResp = response.getData();

        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setContent(queryResourceResp.getContent());
        resourceInfo.setKey(queryResourceResp.getKey());
        return resourceInfo;
    }

    /**
     * 删除资源数据
     */
    public DeleteResourceResp deleteResource(HubSecurityHandler handler, String url) throws Exception {
        if (StringUtils.isEmpty(url)) {
            throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
        }

        if (!ResourceUrlUtils.checkUrl(url)) {
            throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
        }

        DeleteResourceReq req = new DeleteResourceReq();
        // The owner is always the caller's own public key, so the delete is requested only within
        // the caller's key space.
        req.setOwnerPublicKey(handler.getPublicKey());
        req.setUrl(url);

        HubResponse<DeleteResourceResp> response = null;

        try {
            response = RequestUtils.sendPostRequest(hubConfig, handler, "/resource/delete", req, DeleteResourceResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike save and query, the underlying exception's message is passed on unchanged.
            throw new IdentityHubException(e.getMessage(), e);
        }
        if (response == null) {
            throw new IdentityHubException("Delete resource failed in hub");
        }

        if (response.getCode() != 200) {
            throw new IdentityHubException(response.getMsg());
        }
        return response.getData();
    }


}
