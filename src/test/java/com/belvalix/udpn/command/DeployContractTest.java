/*
 * Runs the deployment command end to end against the local chain. It feeds DeployContract's
 * console prompts a config path and a menu choice, collects the deployed addresses from the
 * printed output, then writes a DID through DIDClient and checks that its document survives an
 * upgrade of the contracts. Two smaller tests cover an unknown menu choice and the parsing of
 * account keys.
 */
package com.belvalix.udpn.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalix.udpn.LocalChain;
import com.belvalix.udpn.did.DIDClient;
import com.belvalix.udpn.did.protocol.response.CreateDidData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.web3j.crypto.Credentials;

class DeployContractTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void chain() throws Exception {
        LocalChain.start();
    }

    @Test
    void deploysAllThenUpgradesAllKeepingTheStoredDidDocument() throws Exception {
        Path sample = LocalChain.config(dir);
        // Standard input answers two prompts: the config file path, then menu choice 4, which here
        // must yield six contract addresses.
        String printed = LocalChain.run(sample + "\n4\n", () -> DeployContract.main(new String[0]));
        List<String> addresses = new ArrayList<>();
        // Each deployment prints one such line; the group captures the 40-hex-digit address in
        // printing order.
        Matcher matcher = Pattern.compile("Contract Contract Address : (0x[0-9a-f]{40})").matcher(printed);
        while (matcher.find()) {
            addresses.add(matcher.group(1));
        }
        assertEquals(6, addresses.size(), printed);
        // All six differ, so no address was printed twice.
        assertEquals(6, addresses.stream().distinct().count());

        // admin, proxy: did, then auth issuer, then cpt
        Path deployed = LocalChain.config(dir,
                "besu.didCont.proxyAddress", addresses.get(0), "besu.didCont.didAddress", addresses.get(1),
                "besu.issuerCont.proxyAddress", addresses.get(2), "besu.issuerCont.authIssuerAddress", addresses.get(3),
                "besu.cptCont.proxyAddress", addresses.get(4), "besu.cptCont.cptContAddress", addresses.get(5));
        DIDClient didClient = new DIDClient();
        didClient.init(deployed.toString(), false);
        CreateDidData created = didClient.createDid(false);
        String document = created.getDidDocument().toJSONString();
        // The document the DID contract holds for the new DID, read at the address used as
        // didAddress, equals the one createDid returned.
        assertEquals(document, LocalChain.didDocument(addresses.get(1), created.getDid()));

        // Choice 8 on the config with the new addresses must produce three transactions with
        // status 0x1; split with limit -1 keeps trailing empty parts, so the part count minus one
        // counts the matches.
        printed = LocalChain.run(deployed + "\n8\n", () -> DeployContract.main(new String[0]));
        assertEquals(3, printed.split("Tx status is : 0x1", -1).length - 1, printed);
        // The document is unchanged after the upgrade, read at the same DID contract address.
        assertEquals(document, LocalChain.didDocument(addresses.get(1), created.getDid()));
    }

    @Test
    void unknownChoiceDeploysNothing() throws Exception {
        String printed = LocalChain.run(LocalChain.config(dir) + "\n9\n", () -> DeployContract.main(new String[0]));
        assertTrue(printed.contains("You Selected Contract is incorrect."), printed);
    }

    @Test
    void credentialsOnlyFromADecimalKey() {
        // "255" is read as decimal and gives the same account as hex "ff"; a 0x-prefixed hex
        // string gives null rather than an exception.
        Credentials credentials = DeployContract.getCredentials("255");
        assertEquals(Credentials.create("ff").getAddress(), credentials.getAddress());
        assertNull(DeployContract.getCredentials("0x4f3edf98"));
    }
}
