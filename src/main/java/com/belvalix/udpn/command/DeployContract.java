/*
 * Deploys or upgrades three on-chain contracts (DID, auth issuer and CPT) from the command line
 * with web3j, putting each one behind a transparent upgradeable proxy that a ProxyAdmin contract
 * governs. main loads a config file through DIDClient, reads a menu number and calls the matching
 * deploy or upgrade methods. Each deploy or upgrade method reads its settings from ConfigCache,
 * opens its own Web3j connection, signs with the node private key at a fixed gas price and limit,
 * and shuts the connection down at the end. Deploying passes the logic contract's initialization
 * bytes to the new proxy; upgrading swaps the logic behind a proxy whose addresses come from
 * config.
 */
package com.belvalix.udpn.command;

import com.belvalix.udpn.command.contractAddress.CptContractAddress;
import com.belvalix.udpn.command.contractAddress.DidContractAddress;
import com.belvalix.udpn.command.contractAddress.IssuerContractAddress;
import com.belvalix.udpn.command.contractAddress.ProxyContractAddress;
import com.belvalix.udpn.did.DIDClient;
import com.belvalix.udpn.did.config.BesuDidConfig;
import com.belvalix.udpn.did.config.cache.ConfigCache;
import com.belvalix.udpn.did.service.besu.contract.CptContract;
import com.belvalix.udpn.did.service.besu.contract.DidContract;
import com.belvalix.udpn.did.service.besu.contract.IssuerContract;
import com.belvalix.udpn.did.service.besu.contract.ProxyAdmin;
import com.belvalix.udpn.did.service.besu.contract.TransparentUpgradeableProxy;

import java.math.BigInteger;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.TransactionManager;
import org.web3j.tx.gas.StaticGasProvider;

public class DeployContract {

    
    /**
     * Interactive entry point that reads two tokens from standard input: the config path first,
     * then the menu number. A number outside 1 to 8 prints a message instead of throwing.
     */
    public static void main(String[] args) throws Exception {

        // init
        DIDClient didClient = new DIDClient();
        Scanner scanner = new Scanner(System.in);
        System.out.println("Please input the config File path and name");
        // Scanner.next() reads one whitespace-separated token, so a config path that contains a
        // space is cut off at that space.
        String pathNname = scanner.next();
        // Runs before the menu so that the deploy and upgrade methods, which read
        // ConfigCache.getConfig() and cast it to BesuDidConfig, work on the settings from this
        // file.
        didClient.init(pathNname, false);

        System.out.println("Please Input You Want Deploy Contract : ");
        System.out.println("  1 - Deploy Did Contract");
        System.out.println("  2 - Deploy Auth Issuer Contract");
        System.out.println("  3 - Deploy Cpt Contract");
        System.out.println("  4 - Deploy All (1,2,3)");
        System.out.println("  5 - Upgrade Did Contract");
        System.out.println("  6 - Upgrade Auth Issuer Contract");
        System.out.println("  7 - Upgrade Cpt Contract");
        System.out.println("  8 - Upgrade All (5,6,7)");
        System.out.println("Please Input : ");

        // nextInt throws InputMismatchException when the token is not an integer, which ends the
        // program before anything is sent to the chain.
        int contractInd = scanner.nextInt();
        System.out.println("Begin try connect block chain, and deploy contract.");
        if (contractInd == 1) {
            deployDidContract();
        } else if (contractInd == 2) {
            deployIssuerContract();
        } else if(contractInd == 3) {
            deployCptContract();
        } else if(contractInd == 4) {
            // Each call opens its own connection and deploys its own ProxyAdmin, so option 4
            // creates three logic contracts, three ProxyAdmins and three proxies. If one call
            // throws, the later ones do not run and the earlier deployments stay on chain.
            deployDidContract();
            deployIssuerContract();
            deployCptContract();
        } else if(contractInd == 5) {
            upgateDidContract();
        } else if(contractInd == 6) {
            upgradeIssuerContract();
        } else if(contractInd == 7) {
            upgradeCptContract();
        } else if(contractInd == 8) {
            // Runs the three upgrades in order; an exception in one stops the rest, and the
            // upgrades already applied stay in effect.
            upgateDidContract();
            upgradeIssuerContract();
            upgradeCptContract();
        } else {
            System.out.println("You Selected Contract is incorrect.");
        }
    }

    /**
     * Deploys the DID logic contract and fetches its initialization payload, then deploys a
     * ProxyAdmin and a proxy that points at the logic contract. It returns the admin and proxy
     * addresses, not the logic address.
     */
    public static DidContractAddress deployDidContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        // The private key in config must be a decimal integer string; for any other text
        // getCredentials returns null.
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        // Signs transactions locally and polls for each receipt the configured number of times
        // with the configured wait between polls, so send() throws when no receipt arrives within
        // that window.
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        // Every transaction this method sends uses the same configured gas price and gas limit,
        // with no estimate made per call.
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        // send() blocks until the deployment receipt comes back, so the contract address is
        // available on the next line.
        DidContract didcontract = DidContract.deploy(
                web3j, transactionManager, staticGasProvider).send();
        String didcontractAddress = didcontract.getContractAddress();
        // get log info
        TransactionReceipt initializeTransactionReceipt = didcontract.getInitializeData().send();
        // getInitializeData is sent as a transaction, and its payload is read from the event that
        // transaction emits. The first event's msg bytes become the proxy's initialization data;
        // an empty event list makes get(0) throw IndexOutOfBoundsException before any proxy is
        // deployed.
        List<DidContract.GetInitializeDataLogEventResponse> logEventList = 
            didcontract.getGetInitializeDataLogEvents(initializeTransactionReceipt);
        // get init data
        byte[] initializeData = logEventList.get(0).msg;
        // Passes in this method's connection, transaction manager and gas provider, so the admin
        // and proxy are signed and priced the same way as the logic contract.
        ProxyContractAddress proxyContractAddress = 
            deployAdminTransparentContract(
                web3j, 
                transactionManager, 
                staticGasProvider, 
                didcontractAddress, 
                initializeData);
        // Shutdown happens only after every transaction this method sends, because the helper
        // above uses the same connection and does not close it.
        web3j.shutdown();
        // The constructor takes the admin address first and the proxy address second, matching the
        // two values the helper set.
        DidContractAddress didContractAddressInfo = new DidContractAddress(
            proxyContractAddress.getProxyAdminAddress(), proxyContractAddress.getTransparentAddress());
            System.out.println("The ProxyAdmin Contract Contract Address : "
                                + didContractAddressInfo.getProxyAdminAddress());
            System.out.println("The Did Contract Contract Address : "
                            + didContractAddressInfo.getDidAddress());
        return didContractAddressInfo;
    }

    /**
     * Same steps as deployDidContract, applied to the auth issuer logic contract.
     */
    public static IssuerContractAddress deployIssuerContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        // Deploys the issuer logic contract; its address is used only to build the proxy below.
        IssuerContract issuerContract = IssuerContract.deploy(web3j, transactionManager, staticGasProvider).send();
        String issuerContractAddress = issuerContract.getContractAddress();
        // get log info
        TransactionReceipt initializeTransactionReceipt = issuerContract.getInitializeData().send();
        List<IssuerContract.GetInitializeDataLogEventResponse> logEventList =
            issuerContract.getGetInitializeDataLogEvents(initializeTransactionReceipt);
        // get init data
        byte[] initializeData = logEventList.get(0).msg;
        // As in deployDidContract, the payload from the first GetInitializeData event is handed to
        // the new proxy together with the issuer logic address.
        ProxyContractAddress proxyContractAddress =
            deployAdminTransparentContract(
                web3j, 
                transactionManager, 
                staticGasProvider, 
                issuerContractAddress, 
                initializeData);
        web3j.shutdown();
        IssuerContractAddress issuerContractAddressInfo = new IssuerContractAddress(
            proxyContractAddress.getProxyAdminAddress(), proxyContractAddress.getTransparentAddress());
        System.out.println("The ProxyAdmin Contract Contract Address : "
                            + issuerContractAddressInfo.getProxyAdminAddress());
        System.out.println("The Auth Issuer Contract Contract Address : "
                        + issuerContractAddressInfo.getIssuerAddress());
        
        return issuerContractAddressInfo;
    }

    /**
     * Same steps as deployDidContract, applied to the CPT logic contract, and it returns the CPT
     * proxy's admin and proxy addresses.
     */
    public static CptContractAddress deployCptContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        CptContract cptContract = 
            CptContract.deploy(web3j, transactionManager, staticGasProvider).send();
        String cptContractAddress = cptContract.getContractAddress();
        // get log info
        TransactionReceipt initializeTransactionReceipt = cptContract.getInitializeData().send();
        List<CptContract.GetInitializeDataLogEventResponse> logEventList =
            cptContract.getGetInitializeDataLogEvents(initializeTransactionReceipt);
        // get init data
        byte[] initializeData = logEventList.get(0).msg;
        // Deploys a new ProxyAdmin for the CPT proxy, separate from any admin deployed for the DID
        // or issuer contracts.
        ProxyContractAddress proxyContractAddress = 
            deployAdminTransparentContract(
                web3j, 
                transactionManager, 
                staticGasProvider, 
                cptContractAddress, 
                initializeData);
        web3j.shutdown();
        CptContractAddress cptContractAddressInfo = new CptContractAddress(
            proxyContractAddress.getProxyAdminAddress(), proxyContractAddress.getTransparentAddress());
        System.out.println("The ProxyAdmin Contract Contract Address : "
                            + cptContractAddressInfo.getProxyAdminAddress());
        System.out.println("The Cpt Contract Contract Address : "
                        + cptContractAddressInfo.getCptAddress());
        return cptContractAddressInfo;
    }

    /**
     * Deploys the admin contract first because the proxy is built with the admin's address. The
     * returned holder is filled in two steps, admin address then proxy address. The caller's open
     * connection is used and left open for the caller to shut down.
     */
    private static ProxyContractAddress deployAdminTransparentContract(
        Web3j web3j, 
        TransactionManager transactionManager,
        StaticGasProvider staticGasProvider,
        String logicContractAddress,
        byte[] initializeData) throws Exception {
        ProxyContractAddress proxyContractAddress = new ProxyContractAddress();
        // The account behind transactionManager signs and sends this deployment.
        ProxyAdmin proxyAdmin = ProxyAdmin.deploy(web3j, transactionManager, staticGasProvider).send();
        String proxyAdminAddress = proxyAdmin.getContractAddress();
        proxyContractAddress.setProxyAdminAddress(proxyAdminAddress);
        // Built with the logic contract address, the admin address just deployed and the
        // initialization bytes, in that order.
        TransparentUpgradeableProxy transparentUpgradeableProxy =
            TransparentUpgradeableProxy.deploy(
                web3j, 
                transactionManager, 
                staticGasProvider, 
                logicContractAddress, 
                proxyAdminAddress, 
                initializeData).send();
        String transparentUpgradeableProxyAddress = transparentUpgradeableProxy.getContractAddress();
        proxyContractAddress.setTransparentAddress(transparentUpgradeableProxyAddress);
        return proxyContractAddress;
    }

    /**
     * Deploys a new DID logic contract and tells the existing ProxyAdmin, whose address comes from
     * config, to point the configured DID proxy at it. No initialization payload is fetched or
     * passed on this path.
     */
    public static Boolean upgateDidContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        // deploy new logic contract
        DidContract didcontract = DidContract.deploy(
                web3j, transactionManager, staticGasProvider).send();
        String didcontractAddress = didcontract.getContractAddress();

        // get already deploy didproxy contract
        ProxyAdmin proxyAdmin = 
            ProxyAdmin.load(
                besuDidConfig.getDidProxyAdminContAddress(), 
                web3j, 
                transactionManager, 
                staticGasProvider);
        // upgrade takes the proxy address first and the new logic address second. The admin loaded
        // above is the one expected to control that proxy, as paired by an earlier
        // deployDidContract run and recorded in config.
        TransactionReceipt transactionReceipt = 
            proxyAdmin.upgrade(
                    besuDidConfig.getDidContAddress(), 
                    didcontractAddress)
                .send();
        // The receipt status is only printed; the method returns true whenever no exception is
        // thrown, whatever the status says.
        String txStatus = transactionReceipt.getStatus();
        System.out.println("Upgrade Did Contract Tx status is : " + txStatus);                  
        web3j.shutdown();
        return true;
    }

    /**
     * Same steps as upgateDidContract, using the auth issuer admin and proxy addresses from
     * config.
     */
    public static Boolean upgradeIssuerContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        // deploy new logic contract
        IssuerContract issuerContract = 
            IssuerContract.deploy(web3j, transactionManager, staticGasProvider).send();
        String issuerContractAddress = issuerContract.getContractAddress();

        // get already deploy issuerproxy contract
        ProxyAdmin proxyAdmin = 
            ProxyAdmin.load(
                besuDidConfig.getAuthIssuerProxyAdminAddress(), 
                web3j, 
                transactionManager, 
                staticGasProvider);
        TransactionReceipt transactionReceipt = 
            proxyAdmin.upgrade(
                besuDidConfig.getAuthIssuerAddress(), 
                issuerContractAddress).send();
        String txStatus = transactionReceipt.getStatus();
        System.out.println("Upgrade Auth Issuer Contract Tx status is : " + txStatus);                  
        web3j.shutdown();
        return true;
    }

    /**
     * Same steps as upgateDidContract, using the CPT admin and proxy addresses from config.
     */
    public static Boolean upgradeCptContract() throws Exception {
        BesuDidConfig besuDidConfig =
                (BesuDidConfig) ConfigCache.getConfig();
        Web3j web3j =
                Web3j.build(new HttpService(besuDidConfig.getNodeURL()));
        Credentials credentials = getCredentials(besuDidConfig.getNodePrivateKey());
        TransactionManager transactionManager =
                new RawTransactionManager(
                    web3j,
                    credentials,
                    besuDidConfig.getReceiptRotationCount().intValue(),
                    besuDidConfig.getReceiptWaitTime().intValue());
        StaticGasProvider staticGasProvider =
                new StaticGasProvider(
                    besuDidConfig.getGasPrice(),
                    besuDidConfig.getGasLimit());
        // deploy new logic contract
        CptContract cptContract = 
            CptContract.deploy(web3j, transactionManager, staticGasProvider).send();
        String cptContractAddress = cptContract.getContractAddress();

        // get already deploy cptproxy contract
        ProxyAdmin proxyAdmin = 
            ProxyAdmin.load(
                besuDidConfig.getCptProxyAdminContAddress(), 
                web3j, 
                transactionManager, 
                staticGasProvider);
        TransactionReceipt transactionReceipt = 
            proxyAdmin.upgrade(
                besuDidConfig.getCptContAddress(), 
                cptContractAddress).send();
        // Prints the status; as in the other upgrade methods, this value does not affect the
        // returned true.
        String txStatus = transactionReceipt.getStatus();
        System.out.println("Upgrade Cpt Contract Tx status is : " + txStatus);          
        web3j.shutdown();
        return true;
    }

    // the private key is given as a decimal number; anything else yields null
    public static Credentials getCredentials(String inputPrivateKey) {
        Credentials credentials = null;
        // Accepts an optional leading sign followed only by digits, so hexadecimal keys and keys
        // with a 0x prefix do not match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        if (pattern.matcher(inputPrivateKey).matches()) {
            // Parses the decimal text as a BigInteger and passes its hexadecimal form to
            // Credentials.create; for example "255" becomes "ff".
            credentials = Credentials.create(new BigInteger(inputPrivateKey).toString(16));
        }
        return credentials;
    }

}
