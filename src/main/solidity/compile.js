// Compiles the contracts with npm's solc (evmVersion berlin) and writes {abi, bytecode} per
// contract into the folder given as argument, for web3j-maven-plugin's abiSourceFiles.
const fs = require('fs');
const path = require('path');
const solc = require('solc');

const outDir = process.argv[2];
const root = path.resolve(__dirname, '../../..');
const PROXY_ADMIN = '@openzeppelin/contracts/proxy/transparent/ProxyAdmin.sol';
const files = ['DidContract.sol', 'IssuerContract.sol', 'CptContract.sol', 'TransparentUpgradeableProxy.sol'];
const wanted = {
  'DidContract.sol': 'DidContract',
  'IssuerContract.sol': 'IssuerContract',
  'CptContract.sol': 'CptContract',
  'TransparentUpgradeableProxy.sol': 'TransparentUpgradeableProxy',
  [PROXY_ADMIN]: 'ProxyAdmin',
};

const sources = {};
for (const f of files) sources[f] = { content: fs.readFileSync(path.join(__dirname, f), 'utf8') };
sources[PROXY_ADMIN] = { content: fs.readFileSync(path.join(root, 'node_modules', PROXY_ADMIN), 'utf8') };

const input = {
  language: 'Solidity',
  sources,
  settings: {
    evmVersion: 'berlin',
    optimizer: { enabled: true, runs: 200 },
    outputSelection: { '*': { '*': ['abi', 'evm.bytecode.object'] } },
  },
};

function findImports(p) {
  for (const base of [__dirname, path.join(root, 'node_modules')]) {
    const file = path.join(base, p);
    if (fs.existsSync(file)) return { contents: fs.readFileSync(file, 'utf8') };
  }
  return { error: 'not found: ' + p };
}

const output = JSON.parse(solc.compile(JSON.stringify(input), { import: findImports }));
const errors = (output.errors || []).filter((e) => e.severity === 'error');
if (errors.length) {
  errors.forEach((e) => console.error(e.formattedMessage));
  process.exit(1);
}
fs.mkdirSync(outDir, { recursive: true });
for (const [file, name] of Object.entries(wanted)) {
  const c = output.contracts[file][name];
  fs.writeFileSync(path.join(outDir, name + '.json'),
    JSON.stringify({ abi: c.abi, bytecode: '0x' + c.evm.bytecode.object }));
}
console.log('contracts compiled to ' + outDir);
