/*
 * Validates and sends permission requests to the hub as signed POSTs: grant, revoke, list and
 * check another public key's access to resources. Each public method checks its arguments locally
 * and throws IdentityHubException before any network call. It then builds a request DTO and posts
 * it through RequestUtils with the caller's handler. A code-200 HubResponse is mapped to a result;
 * any other code throws with the hub's message. createPermission also uses ConnService and
 * HubConnection to register an unknown grantee, ResourceService to fetch the resource key, and
 * Secp256Utils and AesUtils to wrap the symmetric key for the grantee.
 */
package com.belvalix.udpn.did.hub.service;

import com.belvalix.udpn.did.HubSecurityHandler;
import com.belvalix.udpn.did.hub.HubConnection;
import com.belvalix.udpn.did.hub.constant.ErrorMessage;
import com.belvalix.udpn.did.hub.dto.HubResponse;
import com.belvalix.udpn.did.hub.dto.req.AddPermissionReq;
import com.belvalix.udpn.did.hub.dto.req.CheckPermissionReq;
import com.belvalix.udpn.did.hub.dto.req.DeletePermissionReq;
import com.belvalix.udpn.did.hub.dto.req.QueryPermissionReq;
import com.belvalix.udpn.did.hub.dto.resp.AddPermissionResp;
import com.belvalix.udpn.did.hub.dto.resp.CheckPermissionResp;
import com.belvalix.udpn.did.hub.dto.resp.DeletePermissionResp;
import com.belvalix.udpn.did.hub.dto.resp.PermissionInfo;
import com.belvalix.udpn.did.hub.dto.resp.QueryPermissionResp;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.param.req.AddPermission;
import com.belvalix.udpn.did.hub.param.req.Operation;
import com.belvalix.udpn.did.hub.param.resp.AddPermissionResult;
import com.belvalix.udpn.did.hub.param.resp.DeletePermissionResult;
import com.belvalix.udpn.did.hub.param.resp.ResourceInfo;
import com.belvalix.udpn.did.hub.utils.AesUtils;
import com.belvalix.udpn.did.hub.utils.KeyPairUtils;
import com.belvalix.udpn.did.hub.utils.RequestUtils;
import com.belvalix.udpn.did.hub.utils.ResourceUrlUtils;
import com.belvalix.udpn.did.hub.utils.Secp256Utils;
import com.belvalix.udpn.did.hub.utils.config.HubConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc 存储权限管理
 */
public class AuthService extends HubService {

    public AuthService(HubConfig hubConfig) {
        super(hubConfig);
    }

    /**
     * @desc 给指定公钥设置权限
     * @param handler 公钥私钥组合
     * @param permission req包装对象
     * @return 存储操作结果
     */
    public AddPermissionResult createPermission(HubSecurityHandler handler, AddPermission permission) throws Exception {

        // The grantee key must be non-empty and pass the KeyPairUtils format check, and both
        // checks run before anything is sent to the hub.
        if (StringUtils.isEmpty(permission.getGrantPublicKey())) {
            throw new IdentityHubException(ErrorMessage.GRANT_PUBLICKEY_EMPTY.getMessage());
        }

        if (!KeyPairUtils.isPublickKeyValid(permission.getGrantPublicKey())) {
            throw new IdentityHubException(ErrorMessage.GRANT_PUBLICKEY_ERROR.getMessage());
        }
        //权限校验
        if (StringUtils.isEmpty(permission.getGrant())) {
            throw new IdentityHubException(ErrorMessage.GRANT_NOT_NULL.getMessage());
        }

        // Only the names WRITE, UPDATE and READ are accepted, compared case-sensitively, so "read"
        // or "DELETE" fails with GRANT_ERROR.
        if (!permission.getGrant().equals(Operation.WRITE.toString()) && !permission.getGrant().equals(Operation.UPDATE.toString()) && !permission.getGrant().equals(Operation.READ.toString())) {
            throw new IdentityHubException(ErrorMessage.GRANT_ERROR.getMessage());
        }

        // UPDATE and READ act on an existing resource, so they need a non-blank URL that
        // ResourceUrlUtils accepts, while WRITE may carry no URL at all.
        if (permission.getGrant().equals(Operation.UPDATE.toString()) || permission.getGrant().equals(Operation.READ.toString())) {
            if (permission.getUrl() == null || permission.getUrl().trim().isEmpty()) {
                throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
            }

            if (!ResourceUrlUtils.checkUrl(permission.getUrl())) {
                throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
            }
        }

        // Granting to the handler's own public key is refused with NO_NEED_ADD_PERMISSION.
        if(permission.getGrantPublicKey().equals(handler.getPublicKey())){
            throw new IdentityHubException(ErrorMessage.NO_NEED_ADD_PERMISSION.getMessage());
        }

        //授权的用户是否注册过，如果没注册过，帮他注册下
        boolean grantPublicExists = false;

        ConnService connService = new ConnService(hubConfig);

        try
        {
            // A failure in checkUser, including a null result being unboxed into the boolean, is
            // only printed and leaves grantPublicExists false, so registration is then attempted.
            grantPublicExists = connService.checkUser(handler, permission.getGrantPublicKey());
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        //如果授权的用户不存在，创建
        if (!grantPublicExists)
        {
            try
            {
                // Registration uses a new HubConnection built from the configured hub URL and hub
                // public key; if it fails, the error is only printed and the permission request is
                // still sent.
                HubConnection hubConnection = new HubConnection(getHubConfig().getHubUrl(), getHubConfig().getHubPublicKey());
                hubConnection.register(permission.getGrantPublicKey());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        // The grant, grantee key and URL are sent as given, so for WRITE the URL may be null.
        AddPermissionReq req = new AddPermissionReq();
        req.setGrantPublicKey(permission.getGrantPublicKey());
        req.setGrant(permission.getGrant());
        req.setUrl(permission.getUrl());

        //对key和key1进行加密
        String primaryKery = null;

        // Key handling splits by grant: UPDATE and READ reuse the resource's existing symmetric
        // key, while WRITE generates a new AES key, encrypts it once for the grantee as key and
        // once for the caller as key1.
        if (permission.getGrant().equals(Operation.UPDATE.toString()) || permission.getGrant().equals(Operation.READ.toString())) {

            ResourceInfo resourceInfo = null;
            try
            {
                ResourceService resourceService = new ResourceService(hubConfig);
                // Any failure while fetching the resource is printed and leaves resourceInfo null,
                // which is then reported as RESOURCE_INFO_EMPTY.
                resourceInfo = resourceService.getResource(handler, permission.getUrl());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (Objects.isNull(resourceInfo)) {
                throw new IdentityHubException(ErrorMessage.RESOURCE_INFO_EMPTY.getMessage());
            }

            // The resource must hold a stored encrypted key, because that key is what gets
            // re-encrypted for the grantee below.
            if (StringUtils.isBlank(resourceInfo.getKey())) {
                throw new IdentityHubException(ErrorMessage.KEY_IS_EMPTY.getMessage());
            }

            if (!(permission.getResourceKey() == null || permission.getResourceKey().trim().isEmpty())) {

                // A caller-supplied resourceKey is forwarded unchanged as the grantee's key;
                // primaryKery then stays null, so the returned result carries no key.
                req.setKey(permission.getResourceKey());
            }else{

                try {

                    // 解密资源的key以后，用授权用户的公钥重新加密，生成key
                    primaryKery = handler.decrypt(resourceInfo.getKey());
                    // The caller's handler decrypts the resource key to the plain symmetric key,
                    // which is then encrypted with the grantee's public key; a failure in either
                    // step becomes ENCRYPT_KEY_FAILED.
                    String encryptKey = Secp256Utils.encrypt(primaryKery, permission.getGrantPublicKey());
                    req.setKey(encryptKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IdentityHubException(ErrorMessage.ENCRYPT_KEY_FAILED.getMessage());
                }
            }

        }else {

            // 生成一个key
            primaryKery = AesUtils.generalKey();

            // 把key使用授权用户的公钥加密
            req.setKey(Secp256Utils.encrypt(primaryKery, permission.getGrantPublicKey()));

            // 把key使用自己的公钥加密，生成key1
            req.setKey1(Secp256Utils.encrypt(primaryKery, handler.getPublicKey()));
        }


        HubResponse<AddPermissionResp> response = null;

        try
        {
            // Any exception from the POST to /auth/add is wrapped with ADD_PERMISSION_FAILED and
            // kept as the cause, and a null response fails with the same message.
            response = RequestUtils.sendPostRequest(hubConfig, handler, "/auth/add", req,
                    AddPermissionResp.class);
        }
        catch (Exception e)
        {
            throw new IdentityHubException(ErrorMessage.ADD_PERMISSION_FAILED.getMessage(),e);
        }

        if (response == null)
        {
            throw new IdentityHubException(ErrorMessage.ADD_PERMISSION_FAILED.getMessage());
        }

        // On code 200 the result pairs the plain symmetric key held locally with the URL returned
        // by the hub; for WRITE that is the freshly generated key. Any other code throws with the
        // hub's msg.
        if (response.getCode() == 200)
        {
            AddPermissionResp resp =  response.getData();
            AddPermissionResult addPermissionResult = new AddPermissionResult();
            addPermissionResult.setKey(primaryKery);
            addPermissionResult.setUrl(resp.getUrl());
            return addPermissionResult;

        }

        throw new IdentityHubException(response.getMsg());
    }


    /**
     * @desc 删除指定公钥的权限
     * @param url      资源路径
     * @param granteePublicKey        删除对象
     * @param grant    权限
     * @return 删除结果
     */
    public DeletePermissionResult deletePermission(HubSecurityHandler handler, String url,
                                          String granteePublicKey, String grant) throws Exception {

        // Checks run in the order grant, grantee key, URL, so the first missing or malformed
        // argument decides the error. Unlike createPermission, the URL is required here for every
        // grant, WRITE included.
        if (StringUtils.isEmpty(grant)) {
            throw new IdentityHubException(ErrorMessage.GRANT_NOT_NULL.getMessage());
        }

        if (!grant.equals(Operation.WRITE.toString()) && !grant.equals(Operation.UPDATE.toString()) && !grant.equals(Operation.READ.toString())) {
            throw new IdentityHubException(ErrorMessage.GRANT_ERROR.getMessage());
        }

        if (StringUtils.isEmpty(granteePublicKey)) {
            throw new IdentityHubException(ErrorMessage.GRANT_PUBLIC_KEY_EMPTY.getMessage());
        }

        if(!KeyPairUtils.isPublickKeyValid(granteePublicKey)) {

            throw new IdentityHubException(ErrorMessage.GRANT_PUBLICKEY_ERROR.getMessage());
        }

        if (StringUtils.isEmpty(url)) {
            throw new IdentityHubException(ErrorMessage.URL_EMPTY.getMessage());
        }

        if (!ResourceUrlUtils.checkUrl(url)) {
            throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
        }

        // Revocation involves no key material; only the grantee key, URL and grant are sent to
        // /auth/delete.
        DeletePermissionReq req = new DeletePermissionReq();
        req.setGrantPublicKey(granteePublicKey);
        req.setUrl(url);
        req.setGrant(grant);

        HubResponse<DeletePermissionResp> response = null;

        try
        {
            response = RequestUtils.sendPostRequest(hubConfig, handler, "/auth/delete", req
                    , DeletePermissionResp.class);
        }
        catch (Exception e)
        {
            // Transport failures keep the exception as cause under DELETE_PERMISSION_FAILED, the
            // same pattern used by the other methods here.
            throw new IdentityHubException(ErrorMessage.DELETE_PERMISSION_FAILED.getMessage(),e);
        }

        if (response == null)
        {
            throw new IdentityHubException(ErrorMessage.DELETE_PERMISSION_FAILED.getMessage());
        }

        if (response.getCode() == 200)
        {
            // The hub's success flag and message are copied into a DeletePermissionResult.
            DeletePermissionResult deletePermissionResult = new DeletePermissionResult();
            deletePermissionResult.setSucces(response.getData().isSucces());
            deletePermissionResult.setMessage(response.getData().getMessage());
            return deletePermissionResult;
        }

        throw new IdentityHubException(response.getMsg());
    }


    /**
     * 根据指定的key,给他授权的用户列表
     * @param handler
     * @param publicKey 被授权者公钥，可为空
     * @param flag  查询方式，0 或 1，为空时默认2
     * @return
     * @throws Exception
     */
    public List<PermissionInfo> queryPermission(HubSecurityHandler handler, String publicKey,Integer flag) throws Exception {

        // publicKey is optional: an empty value is sent without a format check, and a present
        // value must be well formed.
        if (!StringUtils.isEmpty(publicKey)) {
            if(!KeyPairUtils.isPublickKeyValid(publicKey)) {
                throw new IdentityHubException(ErrorMessage.GRANT_PUBLICKEY_ERROR.getMessage());
            }
        }

        // Only null, 0 or 1 pass. Null is sent as 2, so flag null gives req flag 2, flag 1 gives
        // 1, and flag 3 throws FLAG_ERROR.
        if (!(flag == null || flag == 0 || flag == 1))
        {
            throw new IdentityHubException(ErrorMessage.FLAG_ERROR.getMessage());
        }

        // flag默认是2

        QueryPermissionReq req = new QueryPermissionReq();
        if (flag == null)
        {
            req.setFlag(2);
        }
        else
        {
            req.setFlag(flag);
        }
        req.setGrantPublicKey(publicKey);

        HubResponse<QueryPermissionResp> response = null;
        try
        {
            response = RequestUtils.sendPostRequest(hubConfig, handler, "/auth/query",
                    req, QueryPermissionResp.class);
        }
        catch (Exception e)
        {
            throw new IdentityHubException(ErrorMessage.QUERY_PERMISSION_FAILED.getMessage(),e);
        }

        if (response == null)
        {
            throw new IdentityHubException(ErrorMessage.QUERY_PERMISSION_FAILED.getMessage());
        }

        // A response other than 200 is turned into an exception carrying the hub's message, not
        // into an empty list.
        if (response.getCode() != 200)
        {
            throw new IdentityHubException(response.getMsg());
        }
        QueryPermissionResp queryPermissionResp = response.getData();
        List<PermissionInfo> list = new ArrayList<>();

        // On success a new ArrayList is always returned, empty when authList is null or empty, so
        // callers never get null and can change the list without touching the response object.
        if(queryPermissionResp.getAuthList() == null|| queryPermissionResp.getAuthList().isEmpty())
        {
            return  list;
        }
        else{
            list.addAll(queryPermissionResp.getAuthList());
            return list;
        }
    }

    /**
     * 校验指定公钥是否有访问权限
     * @param handler       当前公钥
     * @param publicKey     用户公钥
     * @param granteePublicKey 被授权方
     * @param url           资源路径
     * @param grant         权限
     * @return
     * @throws Exception
     */
    public CheckPermissionResp isPermission(HubSecurityHandler handler, String publicKey,String granteePublicKey, String url,
            String grant) throws Exception {



        // publicKey is sent as the uid field and granteePublicKey as grantPublicKey, and both must
        // be non-empty and pass the format check.
        if (StringUtils.isEmpty(publicKey))
        {
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_EMPTY.getMessage());
        }

        if(!KeyPairUtils.isPublickKeyValid(publicKey))
        {
            throw new IdentityHubException(ErrorMessage.PUBLIC_KEY_FORMAT_ERROR.getMessage());
        }


        if (StringUtils.isEmpty(granteePublicKey)) {
            throw new IdentityHubException(ErrorMessage.GRANT_PUBLIC_KEY_EMPTY.getMessage());
        }

        if(!KeyPairUtils.isPublickKeyValid(granteePublicKey))
        {
            throw new IdentityHubException(ErrorMessage.GRANT_PUBLICKEY_ERROR.getMessage());
        }

        if (StringUtils.isEmpty(grant)) {
            throw new IdentityHubException(ErrorMessage.GRANT_NOT_NULL.getMessage());
        }

        // The grant rules match createPermission: only WRITE, UPDATE or READ, case-sensitive.
        if (!grant.equals(Operation.WRITE.toString()) && !grant.equals(Operation.UPDATE.toString()) && !grant.equals(Operation.READ.toString())) {
            throw new IdentityHubException(ErrorMessage.GRANT_ERROR.getMessage());
        }

        // The URL is optional here. A blank one skips validation and is left off the request; a
        // non-blank one is checked as given but sent trimmed.
        if(!(url == null || url.trim().isEmpty())){
            if(!ResourceUrlUtils.checkUrl(url)){
                throw new IdentityHubException(ErrorMessage.URL_ERROR.getMessage());
            }
        }

        CheckPermissionReq req = new CheckPermissionReq();
        req.setGrantPublicKey(granteePublicKey);
        req.setUid(publicKey);
        if(!(url == null || url.trim().isEmpty())) {
            req.setUrl(url.trim());
        }
        // The grant is set last and unconditionally, whether or not a URL was attached.
        req.setGrant(grant);

        HubResponse<CheckPermissionResp> response = null;
        try
        {

             response = RequestUtils.sendPostRequest(hubConfig, handler, "/auth/check",
                    req, CheckPermissionResp.class);
        }
        catch (Exception e)
        {
            // Transport failures are wrapped with CHECK_PERMISSION_FAILED and keep the original
            // exception as cause.
            throw new IdentityHubException(ErrorMessage.CHECK_PERMISSION_FAILED.getMessage(),e);
        }

        if (response == null)
        {
            throw new IdentityHubException(ErrorMessage.CHECK_PERMISSION_FAILED.getMessage());
        }

        if (response.getCode() != 200)
        {
            throw new IdentityHubException(response.getMsg());
        }

        // The hub's CheckPermissionResp is returned directly without mapping to a local result
        // type.
        return response.getData();
    }

}
