/*
 * Wraps the hub's connection, identity lookup and chain-address endpoints as signed POSTs through
 * RequestUtils, each built from one request DTO and the caller's handler. Every method treats a
 * response code other than 200 as an error carrying the hub's message. Except getPublicKey, each
 * method catches any exception in its try block, prints it and rethrows a new IdentityHubException
 * with only the original message. A non-200 error thrown inside is therefore rewrapped with the
 * same text, and the cause is not kept. AuthService calls checkUser to decide whether a grantee
 * must be registered before a grant.
 */
package com.belvalix.udpn.did.hub.service;

import com.belvalix.udpn.did.HubSecurityHandler;
import com.belvalix.udpn.did.hub.dto.HubResponse;
import com.belvalix.udpn.did.hub.dto.req.AddBlockChainReq;
import com.belvalix.udpn.did.hub.dto.req.CheckUserReq;
import com.belvalix.udpn.did.hub.dto.req.ConnHubReq;
import com.belvalix.udpn.did.hub.dto.req.GetUidInfoReq;
import com.belvalix.udpn.did.hub.dto.req.QueryBlockChainInfoReq;
import com.belvalix.udpn.did.hub.dto.resp.AddBlockChainResp;
import com.belvalix.udpn.did.hub.dto.resp.CheckUserResp;
import com.belvalix.udpn.did.hub.dto.resp.ConnHubResp;
import com.belvalix.udpn.did.hub.dto.resp.GetUidInfoResp;
import com.belvalix.udpn.did.hub.dto.resp.QueryBlockChainInfoResp;
import com.belvalix.udpn.did.hub.exception.IdentityHubException;
import com.belvalix.udpn.did.hub.param.req.BlockChainInfo;
import com.belvalix.udpn.did.hub.param.req.KeyPairInfo;
import com.belvalix.udpn.did.hub.param.resp.RegisterResult;
import com.belvalix.udpn.did.hub.utils.RequestUtils;
import com.belvalix.udpn.did.hub.utils.config.HubConfig;

public class ConnService extends HubService {

    public ConnService(HubConfig hubConfig) {

        super(hubConfig);
    }

    public  ConnHubResp connHub(HubSecurityHandler handler, KeyPairInfo keyPairInfo){

        ConnHubReq req = new ConnHubReq();
        // Only the handler's own public key goes into the /conn/conn request.
        req.setPublicKey(handler.getPublicKey());
        //准备开始发出POST请求
        try
        {
            HubResponse<ConnHubResp> response = RequestUtils.sendPostRequest(hubConfig, handler, "/conn/conn", req
                    , ConnHubResp.class);

            // This non-200 exception is caught by the catch below and rethrown with the same
            // message.
            if(response.getCode() != 200){
                throw new IdentityHubException(response.getMsg());
            }

            return response.getData();
        }
        catch (Exception e)
        {
           e.printStackTrace();
           throw new IdentityHubException(e.getMessage());
        }
    }

    public String getPublicKey(HubSecurityHandler handler, String did) {

        GetUidInfoReq req = new GetUidInfoReq();
        req.setDid(did);

        HubResponse<GetUidInfoResp> response = null;

        try
        {
            // Unlike the other methods, getPublicKey keeps the transport exception as the cause
            // and reports a null response with its own message.
            response = RequestUtils.sendPostRequest(hubConfig, handler,"/conn/get",
                    req, GetUidInfoResp.class);
        }
        catch (Exception e)
        {
            throw new IdentityHubException("get PublicKey failed",e);
        }

        if (response == null)
        {
            throw new IdentityHubException("get PublicKey failed");
        }
        if (response.getCode() != 200)
        {
            throw new IdentityHubException(response.getMsg());
        }

        // On code 200 only the publicKey field of the hub's data is returned.
        return response.getData().getPublicKey();
    }


    public RegisterResult registerAddressPublicKey(HubSecurityHandler handler, BlockChainInfo blockChainInfo)
    {

        AddBlockChainReq req = new AddBlockChainReq();
        // All four chain fields are copied unchanged from blockChainInfo into the request.
        req.setAddrId(blockChainInfo.getAddrId());
        req.setAddress(blockChainInfo.getAddress());
        req.setPublicKey(blockChainInfo.getPublicKey());
        req.setChainType(blockChainInfo.getChainType());

        try
        {
            HubResponse<AddBlockChainResp> response = RequestUtils.sendPostRequest(hubConfig, handler, "/chain/register", req
                    , AddBlockChainResp.class);

            if (response.getCode() != 200)
            {
                throw new IdentityHubException(response.getMsg());
            }

            AddBlockChainResp resp = response.getData();

            RegisterResult registerResult = new RegisterResult();

            // The hub's result flag and message are copied into a RegisterResult for the caller.
            registerResult.setResult(resp.getRestult());
            registerResult.setMessage(resp.getMessage());

            return registerResult;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }

    }



    public BlockChainInfo queryAddressPublicKey(HubSecurityHandler handler, String address )
    {

        QueryBlockChainInfoReq req = new QueryBlockChainInfoReq();
        // Only the address is sent, and the hub's record for it is mapped back field by field.
        req.setAddress(address);


        try
        {
            HubResponse<QueryBlockChainInfoResp> response = RequestUtils.sendPostRequest(hubConfig, handler, "/chain/query", req
                    , QueryBlockChainInfoResp.class);

            if (response.getCode() != 200)
            {
                throw new IdentityHubException(response.getMsg());
            }

            QueryBlockChainInfoResp resp = response.getData();

            // A 200 response with no data returns null instead of throwing, so callers must handle
            // null.
            if (resp == null)
            {
                return null;
            }

            BlockChainInfo blockChainInfo = new BlockChainInfo();

            // The four fields are copied back into a new BlockChainInfo, mirroring the mapping
            // used in registerAddressPublicKey.
            blockChainInfo.setAddrId(resp.getAddrId());
            blockChainInfo.setAddress(resp.getAddress());
            blockChainInfo.setPublicKey(resp.getPublicKey());
            blockChainInfo.setChainType(resp.getChainType());


            return blockChainInfo;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }

    }


    public Boolean checkUser(HubSecurityHandler handler, String publicKey)
    {

        CheckUserReq req = new CheckUserReq();
        // Any public key can be checked, not only the handler's; the handler only signs the
        // /conn/check request.
        req.setPublicKey(publicKey);


        try
        {
            HubResponse<CheckUserResp> response = RequestUtils.sendPostRequest(hubConfig, handler, "/conn/check", req
                    , CheckUserResp.class);

            if (response.getCode() != 200)
            {
                throw new IdentityHubException(response.getMsg());
            }

            CheckUserResp resp = response.getData();

            // The hub's exists value is returned as-is, as a Boolean.
            return resp.getExists();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IdentityHubException(e.getMessage());
        }

    }

}
