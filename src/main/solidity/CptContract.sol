// SPDX-License-Identifier: Apache-2.0
pragma solidity 0.8.19;

import "./InitializeData.sol";

/**
 * Credential template (CPT) registry.
 */
contract CptContract is InitializeData {
}
