// SPDX-License-Identifier: Apache-2.0
pragma solidity 0.8.19;

import "@openzeppelin/contracts/proxy/utils/Initializable.sol";

/**
 * Logic contracts run behind a TransparentUpgradeableProxy: initialize() runs once, in the proxy's
 * storage, with the call data that getInitializeData() emits.
 */
abstract contract InitializeData is Initializable {
    address public owner;

    event GetInitializeDataLog(bytes msg);

    function initialize() public initializer {
        owner = msg.sender;
    }

    function getInitializeData() public {
        emit GetInitializeDataLog(abi.encodeWithSelector(this.initialize.selector));
    }
}
