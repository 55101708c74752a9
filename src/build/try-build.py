#!/usr/bin/env python3
"""Finds which pending files (src/build/pending.txt) now compile against the build, and with
--apply takes them off the list. Usage, after `mvn compile`:
    python3 src/build/try-build.py [--apply] [path-prefix ...]
Compiles the pending .java files under the prefixes (all without one) together against
target/classes, drops the files with errors and every pending file that names them, and repeats
until the rest compiles. Pieces (A.2.java) and R$ tables are never taken."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
args = sys.argv[1:]
apply = '--apply' in args
prefixes = [a for a in args if a != '--apply'] or ['']
src = 'src/main/java'
pending = [l.strip() for l in open('src/build/pending.txt') if l.strip()]
cands = [f for f in pending if f.endswith('.java') and any(f.startswith(p) for p in prefixes)
         and not re.search(r'(^|/)R\$|\.\d+\.java$', f)]
subprocess.run('mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt', shell=True,
               stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
cp = 'target/classes:' + ':'.join(p for p in open('target/cp.txt').read().strip().split(':') if not p.endswith('.aar'))
words, imports, name, pkg = {}, {}, {}, {}
for f in cands:
    s = re.sub(r'//[^\n]*|/\*.*?\*/', '', open(os.path.join(src, f), errors='ignore').read(), flags=re.S)
    words[f] = set(re.findall(r'\w+', s))
    imports[f] = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.*]+)', s, re.M))
    name[f] = os.path.basename(f)[:-5]
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    pkg[f] = m.group(1) if m else ''
def users(bad, alive):
    """the files that name a class of bad: in its package, by import, or by a wildcard import"""
    out = set()
    for f in bad:
        fq, star = pkg[f] + '.' + name[f], pkg[f] + '.*'
        out |= {g for g in alive if g not in bad and name[f] in words[g]
                and ((pkg[g] == pkg[f] and not any(i.endswith('.' + name[f]) for i in imports[g]))
                     or fq in imports[g] or star in imports[g]
                     or any(i.startswith(fq + '.') for i in imports[g]))}
    return out
alive = set(cands)
os.makedirs('target/try-classes', exist_ok=True)
rnd = 0
while alive:
    rnd += 1
    with open('target/try-files.txt', 'w') as o:
        o.write('\n'.join(os.path.join(src, f) for f in sorted(alive)) + '\n')
    r = subprocess.run(['javac', '-J-Xmx3g', '-proc:none', '-implicit:none', '-nowarn', '-Xlint:none',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '--release', '17',
                        '-encoding', 'UTF-8', '-sourcepath', '', '-cp', cp, '-d', 'target/try-classes',
                        '@target/try-files.txt'], capture_output=True, text=True)
    bad = {m[len(src) + 1:] for m in re.findall(r'^(\S+\.java):\d+: error:', r.stderr, re.M)} & alive
    print(f'round {rnd}: {len(alive)} files, {len(bad)} with errors', flush=True)
    if not bad:
        break
    alive -= bad
    while True:  # a file that names a dropped class can't compile either
        more = users(bad, alive)
        if not more:
            break
        alive -= more
        bad = more
print(f'{len(alive)} of {len(cands)} pending files compile')
for f in sorted(alive):
    print('  ' + f)
if apply and alive:
    keep = [f for f in pending if f not in alive]
    open('src/build/pending.txt', 'w').write('\n'.join(keep) + '\n')
    print('taken off src/build/pending.txt; now run mvn compile')
