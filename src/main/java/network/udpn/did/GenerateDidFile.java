/*
 * Command-line flow that creates one DID on the chain through DIDClient and saves its outputs as
 * text files. generateDidFile checks a directory, reads the file names from the shared console
 * Scanner and passes them to generateFileDir. generateFileDir fills DidConfigInfo, initializes the
 * client, asks about overwriting, creates the DID and writes the files through generateFile,
 * printing each result with openFile. Prompts are read in a fixed order from one input stream, so
 * scripted input must answer them in that order, including the overwrite questions that appear
 * only when a target file already exists.
 */
package network.udpn.did;

import com.alibaba.fastjson.JSON;
import com.belvalix.udpn.did.DIDClient;
import com.belvalix.udpn.did.config.DidConfigInfo;
import com.belvalix.udpn.did.config.cache.DidConfigConstant;
import com.belvalix.udpn.did.protocol.response.CreateDidData;
import com.belvalix.udpn.did.util.commons.ECDSAUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

public class GenerateDidFile {

    // One Scanner reads every answer: a Scanner reads ahead, so a second one on System.in would
    // miss the answers the first has already taken in (as with piped input).
    private static final Scanner INPUT = new Scanner(System.in);

    /**
     * 创建DID并生成相应的文档
     */
    public void generateDidFile(String signature) throws Exception {

        // The working directory is cut back to its parent: for /home/u/app, lastIndexOf finds the
        // final slash and dir becomes /home/u/. With no separator at all the index is -1 and dir
        // becomes empty.
        String separator = File.separator;
        File directory = new File("");
        String dir = directory.getAbsolutePath();//当前工作目录
        dir = dir.substring(0, dir.lastIndexOf(separator) + 1);

        // Guarantees a trailing separator; an empty dir from above becomes the bare separator,
        // which names the root.
        if (!dir.endsWith(separator)) {
            dir = dir + separator;
        }

        if (!".".equals(dir)) {
            if (!dir.endsWith(separator)) {
                dir = dir + separator;
            }
        }

        File file = new File(dir);
        // Failing this check returns before any prompt, so no DID and no file is created.
        if (!file.isDirectory()) {
            System.out.println("=====The path you entered is not a directory, please retry=====");
            return;
        }

        System.out.println("Please enter the name of the file to save the private key (default is \"did_private_keys.txt\" ):  ");
        String privateKeyName = INPUT.nextLine();


        System.out.println("Please enter the name of the file to save the DID document (default is \"did_document.txt\" ): ");
        String didDocumentName = INPUT.nextLine();

        String signatureName = null;
        Boolean generateSignature = false;
        // Only the exact first argument "signature" adds the third prompt and the signature file;
        // any other value or no argument skips both.
        if ("signature".equals(signature)) {
            generateSignature = true;

            //用户自行输入数字签名文件名称
            System.out.println("Please enter the name of the file to save the signature (default is \"did_signature.txt\" ):");
            signatureName = INPUT.nextLine();
        }

        generateFileDir(dir, privateKeyName, didDocumentName, generateSignature, signatureName);

    }

    private static void generateFileDir(String dir, String privateKeyName, String didDocumentName, Boolean generateSignature, String signatureName) throws Exception {

        //如果用户未输入文件名则以默认文件名存储
        if (privateKeyName == null || "".equals(privateKeyName) || "\"\"".equals(privateKeyName)) {
            privateKeyName = "did_private_keys.txt";
        }

        if (didDocumentName == null || "".equals(didDocumentName) || "\"\"".equals(didDocumentName)) {
            didDocumentName = "did_document.txt";
        }

        String privateKeyDir = privateKeyName;
        String didDocumentDir = didDocumentName;

        String didDir = "did.txt";

        DIDClient didClient = new DIDClient();

        DidConfigInfo didConfigInfo = new DidConfigInfo();
        // Proxy mode 0; unlike the values below, the proxy URL has no system property to replace
        // it.
        didConfigInfo.setProxyMode(0);
        didConfigInfo.setProxyUrl("http://203.0.113.10:8081/vndidservice");
        
        //test chain rpc path; each fixed value below is the default of the system property named by its config key
        didConfigInfo.setNodeUrl(System.getProperty(DidConfigConstant.BESU_NODE_URL, "http://203.0.113.20:8545"));
        
        // fill your private key, send call ACL contract operation using it
        didConfigInfo.setAccountPrivateKey(System.getProperty(DidConfigConstant.BESU_PRIVATE_KEY, "<ACCOUNT_PRIVATE_KEY>"));
 
        //test ACLS deployment path
        didConfigInfo.setDidContAddress(System.getProperty(DidConfigConstant.BESU_DID_CONTRACT_ADDR, "0x5663dff90ceafb5dc1f6d7ff0b24c22dc665a8de"));
        didConfigInfo.setCptContAddress(System.getProperty(DidConfigConstant.BESU_CPT_CONTRACT_ADDR, "0xcef27d0bd6388be16d6f23faad22e8b0fd7fe1cc"));
        didConfigInfo.setAuthIssuerContAddress(System.getProperty(DidConfigConstant.BESU_AUTH_ISSUER_CONTRACT_ADDR, "0xcf1536320534f0750945ea77ece7cb11fb572cae"));
        
        didClient.init(didConfigInfo);

        //判断生成的私钥文件是否已存在,如果存在则提示用户是否覆盖原文件
        // Asked before the DID is created: declining creates no DID whose private keys could not be saved.
        File privateKeyFile = new File(privateKeyDir);
        String privateCoverFlag = "y";
        if (privateKeyFile.exists()) {
            System.out.println("The file did_private_keys.txt exists, overwrite? (N/y)");
            privateCoverFlag = INPUT.nextLine().toUpperCase();
        }
        // The answer is upper-cased, so n and N decline and an empty line declines too; any other
        // text, such as no or yes, counts as overwrite.
        if (privateCoverFlag == null || "".equals(privateCoverFlag) || "N".equals(privateCoverFlag)) {
            System.out.println("Skip did_private_keys.txt, no DID is created");
            System.out.println();
            System.out.println();
            return;
        }

        // Creates the DID on the chain before the other overwrite prompts, so declining them still
        // creates the DID.
        CreateDidData createDidData = didClient.createDid(false);//生成did信息
        String did = createDidData.getDid();
        String didDocument = JSON.toJSONString(createDidData.getDidDocument());
        String authKeyPrivateKey = createDidData.getAuthKeyInfo().getPrivateKey();

        String recyKeyPrivateKey = createDidData.getRecyKeyInfo().getPrivateKey();



        // The auth and recovery private keys are joined into two labelled lines, written below to
        // the private key file.
        String privateKey = "authKeyInfo-privateKey: " + authKeyPrivateKey + "\nrecyKeyInfo-privateKey: " + recyKeyPrivateKey;

        //判断生成的DID文档是否已存在,如果存在则提示用户是否覆盖原文件
        File didDocumentFile = new File(didDocumentDir);
        String documentCoverFlag = "y";
        if (didDocumentFile.exists()) {
            System.out.println("The file did_document.txt exists, overwrite? (N/y)");
            documentCoverFlag = INPUT.nextLine().toUpperCase();
        }
        // Same rule as the private key prompt. did.txt is written together with the document and
        // only when the document is written; it is overwritten without asking.
        if (documentCoverFlag != null && !"".equals(documentCoverFlag) && !"N".equals(documentCoverFlag)) {
            generateFile(didDir, did);

            String didOut = "===== The DID generated is " + did + " and it could be found in file did.txt located in the current working directory.";
            openFile(didDocumentDir, didOut);

            generateFile(didDocumentDir, didDocument);

            String didDocumentOut = "===== The DID document is successfully generated as did_document.txt located in the current working directory.";
            openFile(didDocumentDir, didDocumentOut);
        } else {
            System.out.println("Skip did_document.txt");
        }

        // The private key file is always written once the DID exists, since declining was checked
        // before creation.
        generateFile(privateKeyDir, privateKey);

        String privateKeyOut = "===== The private key( named \"authKeyInfo-privateKey\") for the DID is successfully generated as did_private_keys.txt located in the current working directory.";
        openFile(privateKeyDir, privateKeyOut);
        if (generateSignature) {
            // The signature name gets its default only here, after the DID is created.
            if (signatureName == null || "".equals(signatureName) || "\"\"".equals(signatureName)) {
                signatureName = "did_signature.txt";
            }

            String signatureDir = signatureName;
            //处理数字签名
            //判断生成的数字签名文件是否已存在,如果存在则提示用户是否覆盖原文件
            File signatureFile = new File(signatureDir);
            String signatureCoverFlag = "y";
            if (signatureFile.exists()) {
                System.out.println("The file did_signature.txt exists, overwrite? (N/y)");
                signatureCoverFlag = INPUT.nextLine().toUpperCase();
            }

            if (signatureCoverFlag != null && !"".equals(signatureCoverFlag) && !"N".equals(signatureCoverFlag)) {
                //公钥直接从实体类获取
                String authKeyPublicKey = createDidData.getAuthKeyInfo().getPublicKey();

                // The DID string is passed with the auth key pair to ECDSAUtils.sign, and its
                // returned text is saved as the signature file.
                String signature = ECDSAUtils.sign(createDidData.getDid(), authKeyPrivateKey, authKeyPublicKey);
                generateFile(signatureDir, signature);

                String signatureOut = "===== The DID signature is successfully generated as did_signature.txt located in the current working directory.";
                openFile(signatureDir, signatureOut);
            } else {
                System.out.println("Skip did_signature.txt");
                System.out.println();
                System.out.println();
            }
        }
    }


    /**
     * 生成相应的文件
     */
    private static int generateFile(String dir, String data) throws FileNotFoundException {
        // A file that cannot be opened (a folder, no write permission) stops the run with its error.
        FileOutputStream out = new FileOutputStream(dir);
        // Bytes use the platform default charset. A write error on one byte is printed and the
        // remaining bytes are still attempted.
        byte[] b = data.getBytes();

        for (int i = 0; i < b.length; i++) {
            try {
                out.write(b[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Always 1; the callers ignore it.
        return 1;
    }

    /**
     * 输出文档的生成信息
     */
    private static void openFile(String dir, String name) throws IOException {
        // Prints the message followed by two blank lines as a separator.
        System.out.println(name);
        System.out.println();
        System.out.println();
    }

}
