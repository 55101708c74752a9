# The pending files that the given roots reach through imports and same-package names (a
# dependency loop stays pending until all of it compiles): size, errors per package, the files with
# most errors; writes target/closure.txt and target/closure2.txt (the loop without the older copies).
import re,sys,collections,os
# run from the worktree root after bash src/build/pending-errors.sh
pend=[l.strip() for l in open('src/build/pending.txt') if l.strip()]
pset=set(pend)
fq={}  # fqn -> file
bypkg=collections.defaultdict(dict)
for f in pend:
    base=os.path.basename(f).split('.')[0]
    pkg=os.path.dirname(f).replace('/','.')
    fq.setdefault(pkg+'.'+base,f); bypkg[pkg].setdefault(base,f)
deps={}
pieces=collections.defaultdict(set)
for f in pend:
    b=os.path.basename(f)
    if '$' in b: pieces[os.path.dirname(f)+'/'+b.split('$')[0]].add(f)
for f in pend:
    try: src=open('src/main/java/'+f,errors='ignore').read()
    except: deps[f]=set(); continue
    d=set(); pkg=os.path.dirname(f).replace('/','.')
    for m in re.finditer(r'^import\s+(?:static\s+)?([\w.]+)',src,re.M):
        n=m.group(1)
        while n:
            if n in fq: d.add(fq[n]); break
            n=n.rsplit('.',1)[0] if '.' in n else ''
    toks=set(re.findall(r'\b[A-Z]\w*',src))
    shadow=set(re.findall(r'^import\s+[\w.]+\.(\w+)\s*;',src,re.M))  # an import hides the package's own class
    for t in toks-shadow:
        if t in bypkg[pkg]: d.add(bypkg[pkg][t])
    for m in re.finditer(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)',re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"','',src,flags=re.S)):  # classes named in full
        if m.group(1) in fq: d.add(fq[m.group(1)])
    base=os.path.basename(f).split('.')[0]
    d|=pieces.get(os.path.dirname(f)+'/'+base,set())  # its Outer$Inner.java pieces
    d.discard(f); deps[f]=d
# errors per file
errs=collections.Counter()
for l in open('target/pending-errors.txt',errors='ignore'):
    m=re.match(r'src/main/java/(\S+?):\d+: error',l)
    if m: errs[m.group(1)]+=1
roots=sys.argv[1:]
seen=set(); st=list(roots)
while st:
    x=st.pop()
    if x in seen or x not in pset: continue
    seen.add(x); st.extend(deps.get(x,()))
print('closure',len(seen),'errors',sum(errs[x] for x in seen))
c=collections.Counter()
for x in seen: c['/'.join(x.split('/')[:3])]+=errs[x]
for k,v in c.most_common(25): print(v,k)
open('target/closure.txt','w').write('\n'.join(sorted(seen, key=lambda x:-errs[x])))
for x in sorted(seen,key=lambda x:-errs[x])[:40]: print(errs[x],x)
old=('com/cmcm','com/cm/','com/torrovex/cmvideo','com/torrovex/video/chat/sevencontrol')
seen2=set(); st=list(roots); oldrefs=collections.Counter(); oldfrom=collections.defaultdict(set)
while st:
    x=st.pop()
    if x in seen2 or x not in pset: continue
    if x.startswith(old): continue
    seen2.add(x)
    for d in deps.get(x,()):
        if d.startswith(old): oldrefs[d]+=1; oldfrom[d].add(x)
        else: st.append(d)
print('non-old closure',len(seen2),'errors',sum(errs[x] for x in seen2))
print('old files referenced from it:',len(oldrefs))
for k,v in oldrefs.most_common(30): print(v,k, list(oldfrom[k])[:3])
open('target/closure2.txt','w').write('\n'.join(sorted(seen2, key=lambda x:-errs[x])))
