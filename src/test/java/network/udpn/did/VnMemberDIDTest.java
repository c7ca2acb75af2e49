/*
 * Starts a local chain, deploys the DID contract and runs VnMemberDID in a child JVM, answering
 * its prompts from text. The first run takes every default and checks the written files: the DID,
 * a document equal to the one stored on chain under it, private keys whose public keys are the
 * document's authentication and recovery keys, and a signature over the DID that recovers to the
 * authentication key. The second and third runs decline one overwrite and check nothing changed.
 * The last names a folder as the document file and expects exit 1 with a FileNotFoundException.
 */
package network.udpn.did;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalix.udpn.LocalChain;
import com.belvalix.udpn.command.DeployContract;
import com.belvalix.udpn.did.DIDClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.web3j.crypto.Sign;

class VnMemberDIDTest {

    @Test
    void writesTheDidFilesAndKeepsThemWhenToldNotToOverwrite(@TempDir Path dir) throws Exception {
        // The order matters: the chain runs before the client is initialised from a config under
        // dir, and the contract is deployed through that client.
        LocalChain.start();
        new DIDClient().init(LocalChain.config(dir).toString(), false);
        String didAddress = DeployContract.deployDidContract().getDidAddress();
        Path work = Files.createDirectory(dir.resolve("work"));

        // No answers are given, so every prompt gets Enter and the run must exit with 0.
        vnMemberDid(work, didAddress, 0);
        String did = Files.readString(work.resolve("did.txt"));
        assertTrue(did.startsWith("did:udpn:0x"), did);
        String document = Files.readString(work.resolve("did_document.txt"));
        JSONObject json = JSON.parseObject(document);
        assertEquals(did, json.getString("id"));
        assertEquals(document, LocalChain.didDocument(didAddress, did));

        List<String> keys = Files.readAllLines(work.resolve("did_private_keys.txt"));
        assertEquals(json.getString("authentication"), publicKeyOf(keys.get(0), "authKeyInfo-privateKey: "));
        assertEquals(json.getString("recovery"), publicKeyOf(keys.get(1), "recyKeyInfo-privateKey: "));
        // The file holds Base64 of 65 bytes: r in 0–31, s in 32–63 and v in 64.
        byte[] signature = Base64.getDecoder().decode(Files.readString(work.resolve("did_signature.txt")));
        Sign.SignatureData data = new Sign.SignatureData(signature[64],
                Arrays.copyOfRange(signature, 0, 32), Arrays.copyOfRange(signature, 32, 64));
        // Both sides are the decimal text of a BigInteger public key, the form publicKeyOf also
        // yields.
        assertEquals(json.getString("authentication"),
                Sign.signedMessageToKey(did.getBytes(StandardCharsets.UTF_8), data).toString());

        // keys not overwritten: no new DID, so did.txt and the document still go with the saved keys
        vnMemberDid(work, didAddress, 0, "did_private_keys.txt exists", "N", "exists", "y");
        assertEquals(document, Files.readString(work.resolve("did_document.txt")));
        assertEquals(did, Files.readString(work.resolve("did.txt")));
        vnMemberDid(work, didAddress, 0, "did_document.txt exists", "N", "exists", "y");
        assertEquals(document, Files.readString(work.resolve("did_document.txt")));
        assertEquals(did, Files.readString(work.resolve("did.txt")));

        Files.createDirectory(work.resolve("folder"));
        // "folder" is a directory, so writing the document there fails. The child exits with 1,
        // and its stack trace reaches printed through the merged error stream.
        String printed = vnMemberDid(work, didAddress, 1, "save the DID document", "folder", "exists", "y");
        assertTrue(printed.contains("Exception in thread \"main\" java.io.FileNotFoundException: folder"), printed);
    }

    /**
     * Takes a line such as "label: <decimal private key>" and returns the matching public key as
     * decimal text.
     */
    private static String publicKeyOf(String line, String label) {
        assertTrue(line.startsWith(label), line);
        return Sign.publicKeyFromPrivate(new BigInteger(line.substring(label.length()))).toString();
    }

    /**
     * Runs VnMemberDID in its own JVM in the work folder, answering each prompt as a person would:
     * the answer that follows the first of the given texts the prompt holds, else Enter. Returns what
     * it printed.
     */
    private static String vnMemberDid(Path work, String didAddress, int exitCode, String... answers) throws Exception {
        // The child reuses this JVM's java binary and classpath. The -D properties point it at the
        // local node, the sample account key and the contract just deployed.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dbesu.nodeUrl=" + LocalChain.NODE_URL,
                "-Dbesu.accountPrivateKey=" + LocalChain.sample().getProperty("besu.accountPrivateKey"),
                "-Dbesu.didCont.didAddress=" + didAddress,
                "network.udpn.did.VnMemberDID", "signature")
                .directory(work.toFile()).redirectErrorStream(true).start();
        StringBuilder printed = new StringBuilder();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
             Writer in = new OutputStreamWriter(process.getOutputStream())) {
            String line;
            while ((line = out.readLine()) != null) {
                printed.append(line).append('\n');
                // Only lines that look like a prompt get an answer. A prompt not ended by a
                // newline would stay unseen by readLine and stall both processes.
                if (line.startsWith("Please enter the name") || line.endsWith("overwrite? (N/y)")) {
                    String answer = "";
                    for (int i = 0; i < answers.length; i += 2) {
                        if (line.contains(answers[i])) {
                            answer = answers[i + 1];
                            break;
                        }
                    }
                    in.write(answer + "\n");
                    in.flush();
                }
            }
        }
        // Waits only after the child's output has ended. The printed text goes into the failure
        // message so a wrong exit code shows what the child said.
        assertEquals(exitCode, process.waitFor(), printed.toString());
        return printed.toString();
    }
}
