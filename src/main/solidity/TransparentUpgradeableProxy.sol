// SPDX-License-Identifier: Apache-2.0
pragma solidity 0.8.19;

import {TransparentUpgradeableProxy as OzTransparentUpgradeableProxy} from "@openzeppelin/contracts/proxy/transparent/TransparentUpgradeableProxy.sol";

/**
 * OpenZeppelin's proxy with a non-payable constructor: logic, admin (a ProxyAdmin) and the
 * initialize() call data.
 */
contract TransparentUpgradeableProxy is OzTransparentUpgradeableProxy {
    constructor(address logic, address admin, bytes memory data) OzTransparentUpgradeableProxy(logic, admin, data) {}
}
