// SPDX-License-Identifier: Apache-2.0
pragma solidity 0.8.19;

import "./InitializeData.sol";

/**
 * DID registry: the DID document of each DID, stored once.
 */
contract DidContract is InitializeData {
    mapping(string => string) public didDocuments;

    function storeDidDocument(string memory did, string memory didDocument) public {
        require(bytes(didDocuments[did]).length == 0, "DID already exists");
        didDocuments[did] = didDocument;
    }
}
