package com.belvalix.udpn;

import com.belvalix.udpn.command.DeployContract;
import com.belvalix.udpn.did.service.besu.contract.DidContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.gas.DefaultGasProvider;

/**
 * Test helper: the local ganache chain on 127.0.0.1:8545 (started here unless already running,
 * stopped when the test JVM ends), the sample config with given values, and programs run with
 * given stdin.
 */
public final class LocalChain {

    public static final String NODE_URL = "http://127.0.0.1:8545";

    private static Process ganache;

    private LocalChain() {
    }

    public static synchronized void start() throws Exception {
        // Reuses anything already listening on 8545, even a chain this class did not start.
        // ganache then stays null.
        if (isUp()) {
            return;
        }
        // The relative paths assume the working directory is the project root.
        // --wallet.deterministic gives the same accounts on every start.
        ganache = new ProcessBuilder("node_modules/.bin/ganache", "--wallet.deterministic", "--chain.hardfork", "berlin",
                "--server.host", "127.0.0.1", "--server.port", "8545")
                .redirectErrorStream(true).redirectOutput(new File("target/ganache.log")).start();
        // ganache is stopped only when the test JVM ends, not after each test class, so one chain
        // serves all tests.
        Runtime.getRuntime().addShutdownHook(new Thread(ganache::destroy));
        // Polls at most 120 × 500 ms, about 60 seconds.
        for (int i = 0; i < 120 && !isUp(); i++) {
            Thread.sleep(500);
        }
        if (!isUp()) {
            throw new IllegalStateException("ganache did not start, see target/ganache.log");
        }
    }

    private static boolean isUp() {
        // Up means a TCP connect succeeds, not that JSON-RPC already answers.
        try (Socket socket = new Socket("127.0.0.1", 8545)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The sample config file, with the given key=value pairs put over it, written into dir. */
    public static Path config(Path dir, String... keyValues) throws IOException {
        Properties properties = sample();
        // keyValues alternate key and value. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        // A new temp file on each call, so several configs in one dir never overwrite each other.
        Path file = Files.createTempFile(dir, "did-config", ".properties");
        try (Writer writer = Files.newBufferedWriter(file)) {
            properties.store(writer, null);
        }
        return file;
    }

    /** The sample config file, config/did-config.properties. */
    public static Properties sample() throws IOException {
        Properties properties = new Properties();
        // This path is relative to the working directory.
        try (Reader reader = Files.newBufferedReader(Paths.get("config/did-config.properties"))) {
            properties.load(reader);
        }
        return properties;
    }

    /** The DID document that the DID contract at the given address holds for the DID. */
    public static String didDocument(String didContractAddress, String did) throws Exception {
        Web3j web3j = Web3j.build(new HttpService(NODE_URL));
        try {
            return DidContract.load(didContractAddress, web3j,
                    DeployContract.getCredentials(sample().getProperty("besu.accountPrivateKey")),
                    new DefaultGasProvider()).didDocuments(did).send();
        } finally {
            // shutdown runs even when the call fails, so no web3j client is left open.
            web3j.shutdown();
        }
    }

    public interface Program {
        void run() throws Exception;
    }

    /** Runs the program with the given standard input and returns what it printed. */
    public static String run(String stdin, Program program) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.in and System.out are swapped for the whole JVM, so programs run this way must
        // not overlap.
        System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
        // Autoflush, so everything printed is in the buffer before toString.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            program.run();
        } finally {
            // Restored in finally, so a failing program does not leave the test's streams
            // replaced.
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
