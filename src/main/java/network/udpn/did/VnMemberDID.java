/*
 * Entry point that passes the optional first argument to GenerateDidFile to decide whether a
 * signature file is also made.
 */
package network.udpn.did;

public class VnMemberDID {

    public static void main(String[] args) throws Exception{

        GenerateDidFile generateDidFile = new GenerateDidFile();

        String signature = null;
        if (args != null && args.length > 0){

            signature = args[0];
        }
        generateDidFile.generateDidFile(signature);
        
    }


}
