// SPDX-License-Identifier: Apache-2.0
pragma solidity 0.8.19;

import "./InitializeData.sol";

/**
 * Authority issuer registry.
 */
contract IssuerContract is InitializeData {
}
