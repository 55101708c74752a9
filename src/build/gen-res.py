#!/usr/bin/env python3
"""Generate placeholder Android resources for every R.<type>.<name> the code uses.

Scans src/main/java/**/*.java|*.kt (comments and string literals ignored) and the
resource-id tables src/main/java/**/R$<type>(.N).java, then writes plain working
resources under src/main/res so that aapt v1 generates a complete R.

  python3 src/build/gen-res.py                 # (re)generate resources
  python3 src/build/gen-res.py --aar-res DIR.. # also refresh src/build/library-names.txt
                                               # from AAR res dirs (referenced names the
                                               # AndroidX/Material libraries define;
                                               # those are not generated)
  python3 src/build/gen-res.py --check R.java  # check that every referenced name is in
                                               # an aapt-generated com/quarenor/R.java
  python3 src/build/gen-res.py --check-layouts [-v]
                                               # report every lookup in the built code of an
                                               # id that its layout (with <include>s) lacks
  python3 src/build/gen-res.py --view-classes CLASSPATH..
                                               # refresh src/build/view-classes.txt (outside
                                               # view classes) from jars, AARs, class dirs

Owned (always rewritten): res/values/{ids,strings,colors,dimens,integers,bools,arrays,
plurals,styles,attrs,public}.xml.  Files (drawables, menus, anims, ...) are only created
when no file of that name exists yet in any res/<type>*/ directory, so hand-edited files
are never overwritten.  Layouts: the generator's own files (its bare placeholder, or a
file that starts with its GEN_MARK comment) are rewritten with the views the built code
(src/main/java less src/build/pending.txt, and stubs/java) looks up in them; a hand file
is any other file and stays.

Numeric ids written in the code (inflate(2130903196, ...), findRequiredView(source,
2131558786, "field 'x'"), ...) are pinned in res/values/public.xml.  The numbers in the
R$ tables are not written in any caller (callers use R$type.name / R.type.name), so they
only supply names; see src/build/unpinned-ids.txt.
"""
import argparse
import glob
import hashlib
import os
import re
import struct
import sys
import zlib
from collections import defaultdict, Counter

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
BUILD = os.path.join(ROOT, 'src/build')
LIBNAMES = os.path.join(BUILD, 'library-names.txt')
ANDROID_NS = 'http://schemas.android.com/apk/res/android'

# ---------------------------------------------------------------- source scanning
TOKEN_RE = re.compile(r'//[^\n]*|/\*.*?\*/|"""(?:.|\n)*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)


def _blank(s):
    return re.sub(r'[^\n]', ' ', s)


def strip(src):
    """Return (nocomment, code): same offsets; comments blanked in both, string/char
    literal contents additionally blanked in code."""
    nc, code = [], []
    last = 0
    for m in TOKEN_RE.finditer(src):
        nc.append(src[last:m.start()]); code.append(src[last:m.start()])
        t = m.group(0)
        if t.startswith('//') or t.startswith('/*'):
            nc.append(_blank(t)); code.append(_blank(t))
        else:
            q = 3 if t.startswith('"""') else 1
            nc.append(t)
            code.append(t[:q] + _blank(t[q:-q]) + t[-q:])
        last = m.end()
    nc.append(src[last:]); code.append(src[last:])
    return ''.join(nc), ''.join(code)


def enclosing_call(code, pos, limit=4000):
    """Name and '(' index of the call whose argument list contains pos."""
    depth = 0
    i = pos - 1
    stop = max(0, pos - limit)
    while i >= stop:
        c = code[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None, None
                j = i - 1
                while j >= 0 and code[j] in ' \t\n':
                    j -= 1
                k = j
                while k >= 0 and (code[k].isalnum() or code[k] == '_'):
                    k -= 1
                return code[k + 1:j + 1], i
            depth -= 1
        elif c == ';' and depth == 0:
            return None, None
        i -= 1
    return None, None


def call_args(code, open_idx, limit=6000):
    """Top-level argument spans of the call opened at open_idx, and close index."""
    args = []
    start = open_idx + 1
    end = min(len(code), open_idx + limit)
    while True:
        i = expr_end(code, start, end, False, ',')
        if i >= end:
            return args, None
        if code[i] != ',':  # the call's closing bracket
            if code[start:i].strip():
                args.append((start, i))
            return args, i
        args.append((start, i))
        start = i + 1


REF_RE = re.compile(r'(?<![\w$])((?:[a-z_][\w]*\.)*)R\.(\w+)\.(\w+)')
TABLE_REF_RE = re.compile(r'(?<![\w$])((?:[a-z_]\w*\.)*)R\$(\w+)\.(\w+)')
TEMPLATE_RE = re.compile(r'\bSentence\s*\.\s*from\s*\(\s*(?:[\w.]*\.)?R\.string\.(\w+)\s*\)')
NUM_RE = re.compile(r'(?<![\w.])(21\d{8}|0x7[fF][0-9a-fA-F]{6})(?![\w.])')

# library resource names the app must not (re)define
LIB_PREFIXES = ('abc_', 'design_', 'mtrl_', 'material_', 'Theme_AppCompat', 'Theme.AppCompat',
                'Widget_AppCompat', 'TextAppearance_AppCompat', 'Base_', 'Widget_Design',
                'Widget_MaterialComponents', 'Theme_MaterialComponents', 'ThemeOverlay_',
                'TextAppearance_Design', 'TextAppearance_MaterialComponents', 'ShapeAppearance',
                'Platform_', 'RtlOverlay_', 'RtlUnderlay_', 'Animation_AppCompat',
                'Animation_Design', 'Widget_Support', 'TextAppearance_Compat',
                'Widget_Compat')


def is_lib_name(name):
    return name.startswith(LIB_PREFIXES)


def load_lib_names():
    """{type: names} of library resources that the code references (src/build/library-names.txt)."""
    out = defaultdict(set)
    if os.path.exists(LIBNAMES):
        with open(LIBNAMES) as f:
            for l in f:
                if l.strip() and not l.startswith('#'):
                    t, n = l.split()
                    out[t].add(n)
    return out


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer', 'bool': 'bool',
              'style': 'style', 'plurals': 'plurals', 'string-array': 'array', 'integer-array': 'array',
              'array': 'array', 'attr': 'attr', 'declare-styleable': 'styleable', 'drawable': 'drawable',
              'fraction': 'fraction'}


def refresh_lib_names(dirs, sc):
    """Write the library resources (AAR res dirs) whose names the code references."""
    lib = defaultdict(set)
    for d in dirs:
        for sub in glob.glob(os.path.join(d, '*')):
            typ = os.path.basename(sub).split('-')[0]
            if typ == 'values':
                for f in glob.glob(os.path.join(sub, '*.xml')):
                    s = open(f, encoding='utf-8').read()
                    for m in re.finditer(r'<([\w-]+)\b([^>]*)>', s):
                        tag, at = m.group(1), m.group(2)
                        nm = re.search(r'\bname="([^"]+)"', at)
                        if not nm or ':' in nm.group(1):
                            continue
                        t = VALUE_TAGS.get(tag)
                        if tag == 'item':
                            tm = re.search(r'\btype="([^"]+)"', at)
                            t = tm.group(1) if tm else None
                        if t:
                            lib[t].add(nm.group(1).replace('.', '_'))
            else:
                for f in os.listdir(sub):
                    lib[typ].add(f.split('.')[0])
    out = defaultdict(set)
    refs = dict(sc.refs)
    for typ, names in refs.items():
        for n in names:
            if n in lib.get(typ, ()):
                out[typ].add(n)
            if typ == 'styleable':
                for a in lib.get('attr', ()):
                    if n.endswith('_' + a):
                        out['attr'].add(a)
    with open(LIBNAMES, 'w') as f:
        f.write('# "type name" of AndroidX/Material (AAR) resources that the code references: the app does not\n'
                '# define them (they come from the libraries). Generated by gen-res.py --aar-res DIR...\n')
        for t in sorted(out):
            for n in sorted(out[t]):
                f.write('%s %s\n' % (t, n))
    return out


def snake(name):
    if re.match(r'm[A-Z]', name):
        name = name[1:]
    s = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', name).lower()
    s = re.sub(r'[^a-z0-9_]', '_', s)
    if not s or s[0].isdigit():
        s = 'r_' + s
    if s in JAVA_KEYWORDS:
        s += '_view'
    return s


JAVA_KEYWORDS = set('''abstract assert boolean break byte case catch char class const continue default do
double else enum extends final finally float for goto if implements import instanceof int interface long
native new package private protected public return short static strictfp super switch synchronized this
throw throws transient try void volatile while true false null'''.split())


NAMED_COLOURS = {'white': '#FFFFFF', 'black': '#000000', 'transparent': '#00000000', 'red': '#E53935',
                 'green': '#43A047', 'blue': '#1E88E5', 'yellow': '#FDD835', 'gray': '#9E9E9E', 'grey': '#9E9E9E',
                 'orange': '#FB8C00', 'pink': '#EC407A', 'purple': '#8E24AA'}


def colour(name, salt=''):
    # a plain colour word (white, black_50, color_white...) keeps that colour
    words = name.lower().split('_')
    for w in reversed(words):
        if w in NAMED_COLOURS and not salt:
            return NAMED_COLOURS[w]
    h = hashlib.md5((salt + name).encode()).digest()
    hue = h[0] / 255.0
    import colorsys
    r, g, b = colorsys.hsv_to_rgb(hue, 0.45 + h[1] / 255.0 * 0.3, 0.55 + h[2] / 255.0 * 0.3)
    return '#%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255))


def title(name):
    words = re.sub(r'(?<=[a-z0-9])([A-Z])', r' \1', name).replace('_', ' ').split()
    t = ' '.join(words).strip() or name
    t = t[0].upper() + t[1:]
    return t


def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if s.startswith('@') or s.startswith('?'):
        s = '\\' + s
    return s


def png(rgb, size=4):
    r, g, b = rgb
    raw = b''.join(b'\x00' + bytes([r, g, b]) * size for _ in range(size))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- collection
class Scan:
    def __init__(self):
        self.refs = defaultdict(set)           # type -> names
        self.str_args = Counter()              # string name -> max positional args
        self.str_keys = defaultdict(set)       # string name -> {{key}}s its Sentence .put calls fill
        self.plural_args = Counter()
        self.array_kind = {}                   # name -> 'string'|'integer'|'typed'
        self.decoded = set()                   # drawables/mipmaps decoded as bitmaps
        self.styleable_use = defaultdict(set)  # token -> getter names
        self.styleable_obtained = set()
        self.styleable_index = defaultdict(dict)  # styleable -> {index: getter}
        self.menu_ids = defaultdict(set)       # menu key -> ids
        self.tables = []                       # (type, name, value|None, file)
        self.numbers = []                      # (value, ctx, name_hint, file, line)
        self.r_packages = set()

    def scan_tables(self):
        for f in sorted(glob.glob(os.path.join(JAVA, '**', 'R$*.java'), recursive=True)):
            m = re.match(r'R\$(\w+?)(?:\.\d+)?\.java$', os.path.basename(f))
            if not m:
                continue
            typ = m.group(1)
            _, code = strip(open(f, encoding='utf-8', errors='replace').read())
            pkg = re.search(r'^\s*package\s+([\w.]+)', code, re.M)
            if pkg:
                self.r_packages.add(pkg.group(1))
            seen = {}
            for dm in re.finditer(r'\bint\s+(\w+)\s*(?:=\s*(0x[0-9a-fA-F]+|\d+))?\s*;', code):
                seen[dm.group(1)] = int(dm.group(2), 0) if dm.group(2) else None
            for am in re.finditer(r'^\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', code, re.M):
                if am.group(1) in seen and seen[am.group(1)] is None:
                    seen[am.group(1)] = int(am.group(2), 0)
            for n, v in seen.items():
                self.tables.append((typ, n, v, os.path.relpath(f, ROOT)))
                self.refs[typ].add(n)

    def scan_sources(self):
        files = [f for f in glob.glob(os.path.join(JAVA, '**', '*.java'), recursive=True)
                 if not os.path.basename(f).startswith('R$')]
        files += glob.glob(os.path.join(JAVA, '**', '*.kt'), recursive=True)
        for f in sorted(files):
            src = open(f, encoding='utf-8', errors='replace').read()
            nc, code = strip(src)
            self.scan_file(f, nc, code)

    def scan_file(self, f, nc, code):
        rel = os.path.relpath(f, ROOT)
        pkg = re.search(r'^\s*package\s+([\w.]+)', code, re.M)
        pkg = pkg.group(1) if pkg else ''
        imported = re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$', code, re.M)
        for p in imported:
            self.r_packages.add(p)
        file_menus = set()
        for m in REF_RE.finditer(code):
            qual, typ, name = m.group(1), m.group(2), m.group(3)
            if qual == 'android.' or qual.startswith('androidx.') or qual.startswith('com.google.android.material.'):
                continue
            if qual:
                self.r_packages.add(qual.rstrip('.'))
            elif not imported and pkg:
                self.r_packages.add(pkg)
            self.ref(code, m.start(), typ, name, file_menus)
        for p in re.findall(r'^\s*import\s+([\w.]+)\.R\$\w+\s*;?\s*$', code, re.M):
            self.r_packages.add(p)
        for m in TABLE_REF_RE.finditer(code):
            if m.group(1):
                self.r_packages.add(m.group(1).rstrip('.'))
            self.ref(code, m.start(), m.group(2), m.group(3), file_menus)
        # templates: Sentence.from(R.string.x).put("key", ..)... fills {{key}} in x
        for m in TEMPLATE_RE.finditer(code):
            pos = m.end()
            cm = re.match(r'\s*\.\s*(\w+)\s*\(', code[pos:])
            while cm:
                args, close = call_args(code, pos + cm.end() - 1)
                if close is None:
                    break
                km = re.fullmatch(r'\s*"(\w+)"\s*', nc[args[0][0]:args[0][1]]) if cm.group(1) == 'put' and args else None
                if km:
                    self.str_keys[m.group(1)].add(km.group(1))
                pos = close + 1
                cm = re.match(r'\s*\.\s*(\w+)\s*\(', code[pos:])
        # menu item ids the file looks up
        ids = set(re.findall(r'findItem\(\s*(?:[\w.]*\.)?R\.id\.(\w+)', code))
        for mm in re.finditer(r'(onOptionsItemSelected|onMenuItemClick|onActionItemClicked)\s*\(', code):
            body = code[mm.end():mm.end() + 3000]
            ids.update(re.findall(r'case\s+(?:[\w.]*\.)?R\.id\.(\w+)', body))
            ids.update(re.findall(r'==\s*(?:[\w.]*\.)?R\.id\.(\w+)', body))
        for menu in file_menus:
            self.menu_ids[menu].update(ids)
        # styleables read by numeric index
        for om in re.finditer(r'obtain(?:Styled)?Attributes\s*\(', code):
            args, close = call_args(code, om.end() - 1)
            if close is None:
                continue
            sm = re.search(r'R\.styleable\.(\w+)', code[om.end():close])
            if not sm:
                continue
            rc = code.find('recycle()', close)
            window = code[close:rc if rc != -1 and rc - close < 4000 else close + 2000]
            for gm in re.finditer(r'\.(get\w+)\(\s*(\d+)\s*[,)]', window):
                self.styleable_index[sm.group(1)].setdefault(int(gm.group(2)), gm.group(1))
        # numbers written in code
        for m in NUM_RE.finditer(code):
            v = int(m.group(1), 0)
            tt = (v >> 16) & 0xff
            if v >> 24 != 0x7f or not (1 <= tt <= 0x3f):
                continue
            ctx, hint = self.num_context(nc, code, m.start(), m.end())
            line = code.count('\n', 0, m.start()) + 1
            self.numbers.append((v, ctx, hint, rel, line))

    def ref(self, code, pos, typ, name, file_menus):
        if name in JAVA_KEYWORDS:      # R.string.class (reflection)
            return
        self.refs[typ].add(name)
        fn, op = enclosing_call(code, pos)
        if typ == 'string' and fn:
            n = 0
            if fn in ('getString', 'getText', 'getQuantityString', 'format'):
                args, close = call_args(code, op)
                idx = [i for i, (s, e) in enumerate(args) if s <= pos < e]
                if idx:
                    n = len(args) - idx[0] - 1
                if fn in ('getString', 'getText') and close is not None:
                    # String.format(getString(R.string.x), a, b) / getString(..).format(a)
                    outer, oop = enclosing_call(code, op)
                    if outer == 'format':
                        oargs, _ = call_args(code, oop)
                        oi = [i for i, (s, e) in enumerate(oargs) if s <= op < e]
                        if oi:
                            n = max(n, len(oargs) - oi[0] - 1)
                    tail = re.match(r'\s*\)?\s*\.format\s*\(', code[close + 1:close + 40])
                    if tail:
                        fa, _ = call_args(code, close + 1 + tail.end() - 1)
                        n = max(n, len(fa))
            self.str_args[name] = max(self.str_args[name], min(n, 9))
        elif typ == 'plurals':
            args, _ = call_args(code, op) if fn else ([], None)
            self.plural_args[name] = max(self.plural_args[name], max(1, len(args) - 2))
        elif typ == 'array' and fn:
            kind = {'getIntArray': 'integer', 'obtainTypedArray': 'typed',
                    'getStringArray': 'string', 'getTextArray': 'string'}.get(fn)
            if kind and self.array_kind.get(name) in (None, 'string'):
                self.array_kind[name] = kind
        elif typ in ('drawable', 'mipmap') and fn in ('decodeResource', 'decodeStream', 'openRawResource'):
            self.decoded.add((typ, name))
        elif typ == 'styleable':
            if fn:
                self.styleable_use[name].add(fn)
            if fn in ('obtainStyledAttributes', 'obtainAttributes'):
                self.styleable_obtained.add(name)
        elif typ == 'menu':
            file_menus.add(('name', name))

    def num_context(self, nc, code, s, e):
        fn, op = enclosing_call(code, s)
        hint = None
        before = code[max(0, s - 40):s]
        if re.search(r'\bcase\s*$', before):
            return 'case', None
        if fn in ('findRequiredView', 'findOptionalView', 'castView', 'findViewById', 'Bind',
                  'BindView', 'OnClick', 'OnLongClick', 'OnItemClick', 'OnCheckedChanged'):
            args, close = call_args(nc, op)
            for a, b in args:
                fm = re.search(r"field '(\w+)'", nc[a:b])
                if fm:
                    hint = fm.group(1)
                    break
            if hint is None and fn in ('Bind', 'BindView') and close:
                fm = re.match(r'\)\s*(?:@\w+\s*)*(?:(?:public|protected|private|final)\s+)*[\w.<>\[\]]+\s+(\w+)\s*;',
                              code[close:close + 200])
                if fm:
                    hint = fm.group(1)
            if hint is None and fn == 'findViewById':
                vm = re.search(r'(\w+)\s*=\s*(?:\([\w.<>]+\)\s*)?[\w.()]*\s*$', code[max(0, op - 200):op - len(fn)])
                if vm:
                    hint = vm.group(1)
            return 'id', hint
        if fn in ('setContentView',):
            return 'layout', None
        if fn == 'inflate':
            if 'MenuInflater' in code[max(0, op - 60):op]:
                return 'menu', None
            return 'layout', None
        m = {'getColor': 'color', 'getColorStateList': 'color', 'getDimensionPixelSize': 'dimen',
             'getDimension': 'dimen', 'getDimensionPixelOffset': 'dimen', 'getBoolean': 'bool',
             'getInteger': 'integer', 'getStringArray': 'array', 'getIntArray': 'array',
             'obtainTypedArray': 'array', 'setTextAppearance': 'style', 'getString': 'string',
             'setImageResource': 'drawable*', 'setBackgroundResource': 'drawable*',
             'setCompoundDrawablesWithIntrinsicBounds': 'drawable*', 'getDrawable': 'drawable*',
             'loadAnimation': 'anim'}.get(fn)
        if m:
            return m, None
        return None, None


# ---------------------------------------------------------------- resolution of numbers
def resolve_numbers(sc, names_by_type, notes):
    table_by_value = {}
    for typ, n, v, f in sc.tables:
        if v is not None:
            table_by_value.setdefault(v, (typ, n))
    # vote: type byte -> resource type, from strong contexts
    votes = defaultdict(Counter)
    for v, ctx, hint, f, line in sc.numbers:
        tt = (v >> 16) & 0xff
        if v in table_by_value:
            votes[tt][table_by_value[v][0]] += 5
        elif ctx and ctx != 'case':
            votes[tt][ctx.rstrip('*')] += (1 if ctx.endswith('*') else 3)
    tt_type = {}
    for tt, c in votes.items():
        tt_type[tt] = c.most_common(1)[0][0]
    # one type byte per type: keep the byte with most numbers, others go to an extra type
    by_type_tt = defaultdict(Counter)
    for v, ctx, hint, f, line in sc.numbers:
        tt = (v >> 16) & 0xff
        if tt in tt_type:
            by_type_tt[tt_type[tt]][tt] += 1
    main_tt = {t: c.most_common(1)[0][0] for t, c in by_type_tt.items()}
    pinned = {}   # value -> (aapt type, name, resource kind)
    hints = defaultdict(Counter)
    unresolved = []
    for v, ctx, hint, f, line in sc.numbers:
        if hint:
            hints[v][snake(hint)] += 1
    for v, ctx, hint, f, line in sc.numbers:
        if v in pinned:
            continue
        tt = (v >> 16) & 0xff
        typ = tt_type.get(tt)
        if typ is None:
            unresolved.append((v, f, line, 'type byte 0x%02x has no type in any context' % tt))
            continue
        ptype = typ if main_tt[typ] == tt else 'host' + typ
        if v in table_by_value and table_by_value[v][0] == typ:
            name = table_by_value[v][1]
        elif hints.get(v):
            name = hints[v].most_common(1)[0][0]
        else:
            name = '%s_%d' % (typ, v)
        pinned[v] = [ptype, name, typ]
    # unique names per aapt type
    used = defaultdict(dict)
    for v in sorted(pinned):
        ptype, name, typ = pinned[v]
        if name in used[ptype] and used[ptype][name] != v:
            name = '%s_%x' % (name, v & 0xffff)
        used[ptype][name] = v
        pinned[v][1] = name
    return pinned, tt_type, unresolved


# ---------------------------------------------------------------- writing
def write(path, text, owned=True):
    if not owned and os.path.exists(path):
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)
    return True


def existing_files(typ):
    names = set()
    for d in glob.glob(os.path.join(RES, typ + '*')):
        base = os.path.basename(d)
        if base != typ and not base.startswith(typ + '-'):
            continue
        for f in os.listdir(d):
            names.add(f.split('.')[0])
    return names


def values_file(name, body):
    return '<?xml version="1.0" encoding="utf-8"?>\n<!-- Generated by src/build/gen-res.py: do not edit, re-run it. -->\n<resources>\n' + ''.join(body) + '</resources>\n'


OWNED = ('ids.xml', 'strings.xml', 'plurals.xml', 'colors.xml', 'dimens.xml', 'integers.xml', 'bools.xml',
         'arrays.xml', 'styles.xml', 'attrs.xml', 'public.xml')


def hand_defined():
    """(type, name) defined in values files of res/ that this script does not own (e.g.
    strings_short_video.xml), and file resources: those are left alone, not generated again."""
    out = defaultdict(set)
    for d in glob.glob(os.path.join(RES, 'values*')):
        for f in glob.glob(os.path.join(d, '*.xml')):
            if os.path.basename(d) == 'values' and os.path.basename(f) in OWNED:
                continue
            txt = open(f, encoding='utf-8', errors='replace').read()
            for m in re.finditer(r'<([\w-]+)\b([^>]*)>', txt):
                nm = re.search(r'\bname="([^"]+)"', m.group(2))
                t = VALUE_TAGS.get(m.group(1))
                if m.group(1) == 'item':
                    tm = re.search(r'\btype="([^"]+)"', m.group(2))
                    t = tm.group(1) if tm else None
                if nm and t:
                    out[t].add(nm.group(1).replace('.', '_'))
    return out


FILE_TYPES = ('layout', 'drawable', 'mipmap', 'anim', 'animator', 'menu', 'xml', 'raw', 'interpolator', 'transition', 'font')


def referenced(sc, lib, notes):
    """The names to generate per type (less library and hand-defined ones), the hand-defined names, and
    the numbers written in the code: (refs, hand, pinned, tt_type, unresolved)."""
    refs = {t: set(n for n in ns if not is_lib_name(n) and (t == 'id' or n not in lib.get(t, ())))
            for t, ns in sc.refs.items()}
    hand = hand_defined()
    for t in list(refs):
        if t not in FILE_TYPES:
            refs[t] -= hand.get(t, set())
    refs['styleable_hand'] = hand.get('styleable', set())
    return (refs, hand) + resolve_numbers(sc, refs, notes)


def generate(sc, lib):
    notes = []
    refs, hand, pinned, tt_type, unresolved = referenced(sc, lib, notes)
    lib_attrs = lib.get('attr', set()) | hand.get('attr', set())
    extra_types = defaultdict(set)
    for v, (ptype, name, typ) in pinned.items():
        if ptype == typ:
            if name not in hand.get(typ, ()):
                refs.setdefault(typ, set()).add(name)
        else:
            extra_types[ptype].add(name)
    counts = Counter()
    V = os.path.join(RES, 'values')

    # ids
    ids = sorted(refs.get('id', set()))
    write(os.path.join(V, 'ids.xml'), values_file('ids', ['    <item type="id" name="%s"/>\n' % n for n in ids]
                                                  + ['    <item type="%s" name="%s"/>\n' % (t, n)
                                                     for t in sorted(extra_types) for n in sorted(extra_types[t])]))
    counts['id'] = len(ids)
    for t in extra_types:
        counts[t] = len(extra_types[t])

    # strings
    body = []
    for n in sorted(refs.get('string', set())):
        k = sc.str_args.get(n, 0)
        text = xml_text(title(n))
        if k:
            text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
        if sc.str_keys.get(n):
            text += ' ' + ' '.join('{{%s}}' % key for key in sorted(sc.str_keys[n]))
        body.append('    <string name="%s">%s</string>\n' % (n, text))
    write(os.path.join(V, 'strings.xml'), values_file('strings', body))
    counts['string'] = len(body)

    # plurals
    body = []
    for n in sorted(refs.get('plurals', set())):
        k = sc.plural_args.get(n, 1)
        args = ' '.join('%%%d$d' % (i + 1) if i == 0 else '%%%d$s' % (i + 1) for i in range(k))
        t = xml_text(title(n))
        body.append('    <plurals name="%s">\n        <item quantity="one">%s %s</item>\n'
                    '        <item quantity="other">%s %s</item>\n    </plurals>\n' % (n, args, t, args, t))
    write(os.path.join(V, 'plurals.xml'), values_file('plurals', body))
    counts['plurals'] = len(body)

    # colors
    body = ['    <color name="%s">%s</color>\n' % (n, colour(n)) for n in sorted(refs.get('color', set()))]
    write(os.path.join(V, 'colors.xml'), values_file('colors', body))
    counts['color'] = len(body)

    # dimens
    body = []
    for n in sorted(refs.get('dimen', set())):
        ts = re.search(r'text_?size|_ts(_|$)|^ts_|font|textsize', n, re.I)
        body.append('    <dimen name="%s">%s</dimen>\n' % (n, '14sp' if ts else '8dp'))
    write(os.path.join(V, 'dimens.xml'), values_file('dimens', body))
    counts['dimen'] = len(body)

    body = ['    <integer name="%s">1</integer>\n' % n for n in sorted(refs.get('integer', set()))]
    write(os.path.join(V, 'integers.xml'), values_file('integers', body))
    counts['integer'] = len(body)
    body = ['    <bool name="%s">false</bool>\n' % n for n in sorted(refs.get('bool', set()))]
    write(os.path.join(V, 'bools.xml'), values_file('bools', body))
    counts['bool'] = len(body)

    # arrays
    body = []
    for n in sorted(refs.get('array', set())):
        kind = sc.array_kind.get(n, 'string')
        if kind == 'integer':
            body.append('    <integer-array name="%s">\n        <item>0</item>\n        <item>1</item>\n    </integer-array>\n' % n)
        elif kind == 'typed':
            items = [colour(n, 'a'), colour(n, 'b')] if 'colo' in n.lower() else ['@null', '@null']
            body.append('    <array name="%s">\n        <item>%s</item>\n        <item>%s</item>\n    </array>\n' % (n, items[0], items[1]))
        else:
            t = xml_text(title(n))
            body.append('    <string-array name="%s">\n        <item>%s 1</item>\n        <item>%s 2</item>\n    </string-array>\n' % (n, t, t))
    write(os.path.join(V, 'arrays.xml'), values_file('arrays', body))
    counts['array'] = len(body)

    # styles
    body = []
    for n in sorted(refs.get('style', set())):
        if 'Theme' in n:
            body.append('    <style name="%s" parent="Theme.AppCompat.Light.NoActionBar"/>\n' % n)
        else:
            body.append('    <style name="%s"/>\n' % n)
    write(os.path.join(V, 'styles.xml'), values_file('styles', body))
    counts['style'] = len(body)

    # attrs and styleables
    write(os.path.join(V, 'attrs.xml'), values_file('attrs', styleables(sc, refs, lib_attrs, counts, notes)))

    # public.xml
    body = []
    for v in sorted(pinned, key=lambda v: (pinned[v][0], v)):
        ptype, name, typ = pinned[v]
        body.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (ptype, name, v))
    write(os.path.join(V, 'public.xml'), values_file('public', body))
    counts['public'] = len(body)

    # file resources; layouts: the views the code looks up in them
    made = Counter()
    made['layout'], hand_layouts = write_layouts(Project(pinned), refs.get('layout', set()))
    refs.setdefault('drawable', set()).add(IMAGE_SRC)
    for typ in FILE_TYPES:
        names = refs.get(typ, set())
        have = existing_files(typ)
        for n in sorted(names):
            if n in have or typ == 'layout':
                continue
            made[typ] += 1
            if write_file_res(sc, typ, n):
                pass
        counts[typ] = len(names)

    # unpinned / notes
    lines = ['# Numeric resource ids that are NOT pinned in res/values/public.xml, with the reason.',
             '# Generated by src/build/gen-res.py.', '']
    for v, f, line, why in unresolved:
        lines.append('0x%08x %d %s:%d  %s' % (v, v, f, line, why))
    tv = Counter()
    for typ, n, v, f in sc.tables:
        if v is not None and v not in pinned:
            tv[(typ, f)] += 1
    for (typ, f), c in sorted(tv.items()):
        lines.append('%s: %d %s numbers not pinned - no caller writes them as numbers (callers use R.%s.<name>), '
                     'and their type byte differs from the host numbers that are pinned' % (f, c, typ, typ))
    lines += notes
    write(os.path.join(BUILD, 'unpinned-ids.txt'), '\n'.join(lines) + '\n')

    pk = sorted(p for p in sc.r_packages if not (p == 'android' or p.startswith('android.')
                                                  or p.startswith('androidx.') or p.startswith('com.google.android.material')))
    write(os.path.join(BUILD, 'r-packages.txt'), '\n'.join(pk) + '\n')
    return counts, made, pinned, tt_type, hand_layouts


def write_file_res(sc, typ, n):
    c = colour(n)
    if typ in ('drawable', 'mipmap'):
        if typ == 'mipmap' or (typ, n) in sc.decoded:
            p = os.path.join(RES, typ + '-mdpi' if typ == 'mipmap' else 'drawable-nodpi', n + '.png')
            os.makedirs(os.path.dirname(p), exist_ok=True)
            if not os.path.exists(p):
                with open(p, 'wb') as f:
                    f.write(png(tuple(int(c[i:i + 2], 16) for i in (1, 3, 5))))
            return True
        return write(os.path.join(RES, 'drawable', n + '.xml'),
                     '<shape xmlns:android="%s">\n    <solid android:color="%s"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n'
                     % (ANDROID_NS, c), owned=False)
    if typ == 'anim':
        return write(os.path.join(RES, 'anim', n + '.xml'),
                     '<alpha xmlns:android="%s" android:duration="200"\n    android:fromAlpha="1.0" android:toAlpha="1.0"/>\n' % ANDROID_NS, owned=False)
    if typ == 'animator':
        return write(os.path.join(RES, 'animator', n + '.xml'),
                     '<objectAnimator xmlns:android="%s" android:duration="200"\n    android:propertyName="alpha" '
                     'android:valueFrom="1" android:valueTo="1" android:valueType="floatType"/>\n' % ANDROID_NS, owned=False)
    if typ == 'menu':
        ids = sorted(sc.menu_ids.get(('name', n), set()))
        items = ''.join('    <item android:id="@+id/%s" android:title="%s"/>\n' % (i, xml_text(title(i))) for i in ids)
        return write(os.path.join(RES, 'menu', n + '.xml'),
                     '<menu xmlns:android="%s">\n%s</menu>\n' % (ANDROID_NS, items), owned=False)
    if typ == 'xml':
        if 'network_security' in n:
            body = '<network-security-config/>\n'
        elif re.search(r'path|provider', n):
            body = '<paths>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n    <external-path name="external" path="."/>\n</paths>\n'
        else:
            body = '<PreferenceScreen xmlns:android="%s"/>\n' % ANDROID_NS
        return write(os.path.join(RES, 'xml', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + body, owned=False)
    if typ == 'raw':
        return write(os.path.join(RES, 'raw', n), '', owned=False)
    if typ == 'interpolator':
        return write(os.path.join(RES, 'interpolator', n + '.xml'),
                     '<linearInterpolator xmlns:android="%s"/>\n' % ANDROID_NS, owned=False)
    if typ == 'transition':
        return write(os.path.join(RES, 'transition', n + '.xml'),
                     '<fade xmlns:android="%s"/>\n' % ANDROID_NS, owned=False)
    if typ == 'font':
        return False
    return False


GETTER_FORMAT = {
    'getColor': 'color', 'getColorStateList': 'reference|color',
    'getDimension': 'dimension', 'getDimensionPixelSize': 'dimension',
    'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
    'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer', 'getFloat': 'float',
    'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string',
    'getTextArray': 'reference', 'getResourceId': 'reference', 'getDrawable': 'reference|color',
    'getFraction': 'fraction',
}
ANY_FORMAT = 'reference|color|dimension|integer|boolean|float|string'


def styleables(sc, refs, lib_attrs, counts, notes):
    toks = set(refs.get('styleable', set()))
    parents = set(sc.styleable_obtained) | set(sc.styleable_index)
    for t in toks:
        for u in toks:
            if u != t and u.startswith(t + '_'):
                parents.add(t)
    decl = defaultdict(list)   # styleable -> [attr]
    fmts = defaultdict(set)    # attr -> formats
    for t in sorted(toks):
        best = None
        for p in parents:
            if t != p and t.startswith(p + '_') and (best is None or len(p) > len(best)):
                best = p
        if best is None:
            if t in parents or '_' not in t:
                decl.setdefault(t, [])
                continue
            best = t.split('_', 1)[0]
        attr = t[len(best) + 1:]
        if attr.startswith('android_'):
            attr = 'android:' + attr[len('android_'):]
        if not attr:
            decl.setdefault(t, [])
            continue
        if attr not in decl[best]:
            decl[best].append(attr)
        for g in sc.styleable_use.get(t, ()):
            if g in GETTER_FORMAT:
                fmts[attr].add(GETTER_FORMAT[g])
    # styleables read by numeric index: placeholder attrs, zero-padded so order = index
    for s, idx in sc.styleable_index.items():
        if s not in decl or decl[s]:
            continue
        for i in range(max(idx) + 1):
            a = '%s_a%02d' % (re.sub(r'\W', '', s[0].lower() + s[1:]).rstrip('_'), i)
            decl[s].append(a)
            g = idx.get(i)
            if g in GETTER_FORMAT:
                fmts[a].add(GETTER_FORMAT[g])
        notes.append('styleable %s is read by index (%s); placeholder attrs %s' % (
            s, ', '.join('%d:%s' % kv for kv in sorted(idx.items())), ', '.join(decl[s])))
    body = ['    <!-- attrs: declared once here, referenced without format in the styleables -->\n']
    all_attrs = sorted(set(a for l in decl.values() for a in l if ':' not in a))
    lib_refs = []
    for a in all_attrs:
        if a in lib_attrs:
            lib_refs.append(a)
            continue
        f = fmts.get(a)
        if not f:
            fmt = ANY_FORMAT
        else:
            parts = []
            for x in sorted(f):
                for y in x.split('|'):
                    if y not in parts:
                        parts.append(y)
            fmt = '|'.join(parts)
        body.append('    <attr name="%s" format="%s"/>\n' % (a, fmt))
    for a in sorted(refs.get('attr', set())):
        if a in lib_attrs or a in all_attrs:
            continue
        body.append('    <attr name="%s" format="reference"/>\n' % a)
    if lib_refs:
        notes.append('styleable attrs defined by the AndroidX/Material libraries (referenced, not declared): ' + ', '.join(lib_refs))
    for s in sorted(decl):
        if s in refs.get('styleable_hand', ()):
            continue
        if not decl[s]:
            body.append('    <declare-styleable name="%s"/>\n' % s)
            continue
        body.append('    <declare-styleable name="%s">\n' % s)
        for a in decl[s]:
            body.append('        <attr name="%s"/>\n' % a)
        body.append('    </declare-styleable>\n')
    counts['styleable'] = len(decl)
    counts['attr'] = len(all_attrs) + len([a for a in refs.get('attr', set()) if a not in lib_attrs])
    return body


# ---------------------------------------------------------------- layouts from the code's lookups
# A layout that has no hand file gets the views the built code looks up in it (findViewById,
# ButterKnife binders, AndroidAnnotations' onViewChanged), each as the type the code casts or
# assigns it to, nested where the code reads a child from a looked-up parent.
VIEW_CLASSES = os.path.join(BUILD, 'view-classes.txt')
PENDING = os.path.join(BUILD, 'pending.txt')
STUBS = os.path.join(ROOT, 'stubs/java')
BARE_LAYOUT = ('<FrameLayout xmlns:android="%s"\n    android:layout_width="match_parent"\n'
               '    android:layout_height="match_parent"/>\n' % ANDROID_NS)
GEN_MARK = '<!-- Generated by src/build/gen-res.py from the views its code looks up; a hand file replaces it. -->'
VIEW = 'android.view.View'
VIEW_GROUP = 'android.view.ViewGroup'
# outside hierarchies whose classes the scan needs to know (view-classes.txt)
SCREEN_ROOTS = (VIEW, 'android.app.Activity', 'android.app.Dialog', 'android.view.Window', 'android.app.Fragment',
                'androidx.fragment.app.Fragment', 'android.widget.PopupWindow',
                'androidx.recyclerview.widget.RecyclerView$ViewHolder')
HAS_FIND = (VIEW, 'android.app.Activity', 'android.app.Dialog', 'android.view.Window')
FRAGMENTS = ('android.app.Fragment', 'androidx.fragment.app.Fragment')
HOLDER = 'androidx.recyclerview.widget.RecyclerView$ViewHolder'
TEXT_VIEWS = ('android.widget.TextView', 'android.widget.Button')
IMAGE_VIEW = 'android.widget.ImageView'
IMAGE_SRC = 'image_placeholder'     # the src of the image views of generated layouts: a solid shape
KIND_WORDS = {'txt', 'tv', 'text', 'btn', 'button', 'img', 'iv', 'image', 'ico', 'icon', 'view', 'layout', 'll',
              'rl', 'fl', 'id'}
# a concrete class for an abstract outside type the code casts to
CONCRETE = {VIEW_GROUP: 'android.widget.FrameLayout', 'android.widget.AbsListView': 'android.widget.ListView',
            'android.widget.AdapterView': 'android.widget.ListView',
            'android.widget.CompoundButton': 'android.widget.CheckBox',
            'android.widget.AbsSeekBar': 'android.widget.SeekBar', 'android.widget.AbsSpinner': 'android.widget.Spinner',
            'android.widget.ViewAnimator': 'android.widget.ViewFlipper'}
LIST_TYPES = ('android.widget.AdapterView', 'androidx.recyclerview.widget.RecyclerView', 'androidx.viewpager.widget.ViewPager',
              'androidx.viewpager2.widget.ViewPager2')


def read_class_files(paths):
    """{fqn: (super, interfaces, flags)} of the class files in jars, AARs and dirs; flags: a abstract,
    i interface, x instantiable from XML (concrete, a public (Context, AttributeSet) constructor)."""
    import zipfile
    import io
    out = {}

    def u2(b, i):
        return struct.unpack('>H', b[i:i + 2])[0]

    def one(b):
        if b[:4] != b'\xca\xfe\xba\xbe':
            return
        n = u2(b, 8)
        cp = [None] * n
        i, k = 10, 1
        while k < n:
            t = b[i]
            if t == 1:
                ln = u2(b, i + 1)
                cp[k] = b[i + 3:i + 3 + ln].decode('utf-8', 'replace')
                i += 3 + ln
            elif t in (7, 8, 16, 19, 20):
                cp[k] = u2(b, i + 1)
                i += 3
            elif t == 15:
                i += 4
            elif t in (5, 6):
                i += 9
                k += 1
            else:
                i += 5
            k += 1
        acc, this, sup = struct.unpack('>HHH', b[i:i + 6])
        i += 6
        name = lambda x: cp[cp[x]].replace('/', '.') if x else None
        ni = u2(b, i)
        ifs = [name(u2(b, i + 2 + 2 * j)) for j in range(ni)]
        i += 2 + 2 * ni
        ctor = False
        for part in (0, 1):
            cnt = u2(b, i)
            i += 2
            for _ in range(cnt):
                macc, mn, md, na = struct.unpack('>HHHH', b[i:i + 8])
                i += 8
                for _ in range(na):
                    i += 6 + struct.unpack('>I', b[i + 2:i + 6])[0]
                if part and macc & 1 and cp[mn] == '<init>' and cp[md] == '(Landroid/content/Context;Landroid/util/AttributeSet;)V':
                    ctor = True
        flags = ('a' if acc & 0x400 else '') + ('i' if acc & 0x200 else '')
        if ctor and not flags:
            flags = 'x'
        out[name(this)] = (name(sup), ifs, flags)

    for p in paths:
        if os.path.isdir(p):
            for f in glob.glob(os.path.join(p, '**', '*.class'), recursive=True):
                with open(f, 'rb') as fh:
                    one(fh.read())
            continue
        zs = [zipfile.ZipFile(p)]
        if p.endswith('.aar'):
            z = zs.pop()
            zs += [zipfile.ZipFile(io.BytesIO(z.read(n))) for n in z.namelist() if n.endswith('.jar')]
        for z in zs:
            for n in z.namelist():
                if n.endswith('.class'):
                    one(z.read(n))
    return out


def refresh_view_classes(paths, proj):
    """Write the outside classes of SCREEN_ROOTS' hierarchies that the sources name, with their supers."""
    allc = read_class_files(paths)
    named = set()
    for s in proj.srcs:
        named.update(s.imports.values())
        named.update(re.findall(r'\b((?:android|androidx|com\.google|com\.facebook)\.[\w.]+)', s.code))
    named.update(c.sup for c in proj.classes.values() if c.sup)
    for f in glob.glob(os.path.join(RES, 'layout*', '*.xml')):
        for t in re.findall(r'<([A-Z]\w*)\b', open(f, encoding='utf-8').read()):
            named.update('android.%s.%s' % (p, t) for p in ('widget', 'view', 'webkit'))
    named = set(n for m in named for n in (m, re.sub(r'\.([A-Z]\w*)$', r'$\1', m)))

    def chain(c):
        seen = []
        while c in allc and c not in seen:
            seen.append(c)
            c = allc[c][0]
        return seen
    keep = set()
    for c in allc:
        ch = chain(c)
        if c in named and c not in proj.classes and any(r in ch for r in SCREEN_ROOTS):
            keep.update(ch)
    with open(VIEW_CLASSES, 'w') as f:
        f.write('# Outside classes of the view, screen and holder hierarchies that the code names, with their\n'
                '# supers: "class super flags interfaces..." (flags: a abstract, i interface, x instantiable from\n'
                '# XML). Written by gen-res.py --view-classes CLASSPATH... (jars, AARs, class dirs).\n')
        for c in sorted(keep):
            sup, ifs, fl = allc[c]
            f.write('%s %s %s%s\n' % (c, sup or '-', fl or '-', ''.join(' ' + i for i in ifs)))
    return len(keep)


def load_view_classes():
    out = {}
    if os.path.exists(VIEW_CLASSES):
        for line in open(VIEW_CLASSES):
            if line.strip() and not line.startswith('#'):
                p = line.split()
                out[p[0]] = (None if p[1] == '-' else p[1], p[3:], '' if p[2] == '-' else p[2])
    return out


JAVA_KW = JAVA_KEYWORDS | {'val', 'var', 'fun', 'it', 'null'}


def matching(code, i, limit=20000):
    """Index of the bracket closing the one opened at i (or opening the one closed at i)."""
    pairs = {'(': ')', '[': ']', '{': '}', ')': '(', ']': '[', '}': '{'}
    o, c = code[i], pairs[code[i]]
    step = 1 if o in '([{' else -1
    depth = 0
    j = i
    end = min(len(code), i + limit) if step == 1 else max(-1, i - limit)
    while j != end:
        ch = code[j]
        if ch == o:
            depth += 1
        elif ch == c:
            depth -= 1
            if depth == 0:
                return j
        j += step
    return None


def split_top(s, sep=','):
    out, depth, last = [], 0, 0
    for i, ch in enumerate(s):
        if ch in '([{<':
            depth += 1
        elif ch in ')]}>':
            depth -= 1
        elif ch == sep and depth == 0:
            out.append(s[last:i])
            last = i + 1
    if s[last:].strip():
        out.append(s[last:])
    return out


def params_of(text, kt):
    """[(name, type)] of a parameter list."""
    out = []
    for p in split_top(re.sub(r'@\w+(?:\.\w+)*(?:\([^()]*\))?', ' ', text)):
        p = p.strip()
        if not p:
            continue
        if kt:
            m = re.match(r'(?:(?:vararg|private|protected|public|internal|override|open|val|var)\s+)*(\w+)\s*:\s*([\w.]+)', p)
            if m:
                out.append((m.group(1), m.group(2)))
        else:
            m = re.match(r'(?:final\s+)?([\w.$]+)(?:\s*<.*>)?\s*(?:\[\s*\])*\s*(?:\.\.\.)?\s*(\w+)$', p, re.S)
            if m:
                out.append((m.group(2), m.group(1)))
    return out


def expr_end(code, s, b, kt, stops):
    """End of the expression that starts at s (before b): a top-level stop character, a closing bracket, or in
    Kotlin a line end that no continuation (. ? :) follows."""
    depth = 0
    e = s
    while e < b:
        ch = code[e]
        if ch in '([{':
            depth += 1
        elif ch in ')]}':
            if depth == 0:
                break
            depth -= 1
        elif depth == 0 and (ch in stops or (ch == '\n' and kt and not re.match(r'\s*[.?:]', code[e + 1:e + 40]))):
            break
        e += 1
    return e


class Member:
    def __init__(self, cls, name, params, ret, span, ctor):
        self.cls, self.name, self.params, self.ret, self.span, self.ctor = cls, name, params, ret, span, ctor
        self.rets = None    # Kotlin expression body: [(start, end)]


class Cls:
    def __init__(self, src, name, fqn, outer, body, anon=False):
        self.src, self.name, self.fqn, self.outer, self.body, self.anon = src, name, fqn, outer, body, anon
        self.sup_raw, self.sup_args, self.ifs_raw = None, None, []
        self.abstract = self.interface = self.inner = False
        self.primary = None             # Kotlin primary constructor (Member)
        self.members = []
        self.fields = {}                # name -> type text
        self.sup = None                 # resolved
        self.ifs = []
        self.nested = {}
        self.annot = ''


class Src:
    def __init__(self, path, rel):
        self.path, self.rel = path, rel
        self.kt = path.endswith('.kt')
        self.nc, self.code = strip(open(path, encoding='utf-8', errors='replace').read())
        code = self.code
        pm = re.search(r'^\s*package\s+([\w.]+)', code, re.M)
        self.pkg = pm.group(1) if pm else ''
        self.imports, self.wild = {}, []
        for m in re.finditer(r'^\s*import\s+(static\s+)?([\w.]+?)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$', code, re.M):
            if m.group(3):
                self.wild.append(m.group(2))
            elif not m.group(1):
                self.imports[m.group(4) or m.group(2).rsplit('.', 1)[-1]] = m.group(2)
        # blocks: [open, close, parent]
        self.blocks = []
        stack = []
        for m in re.finditer(r'[{}]', code):
            if m.group(0) == '{':
                self.blocks.append([m.start(), len(code), stack[-1] if stack else -1])
                stack.append(len(self.blocks) - 1)
            elif stack:
                self.blocks[stack.pop()][1] = m.start()
        self.block_at = {b[0]: i for i, b in enumerate(self.blocks)}
        self.kind = [None] * len(self.blocks)     # Cls | Member | None
        self.classes = []
        self.parse_classes()

    def header(self, i):
        h = max(self.code.rfind(';', 0, i), self.code.rfind('{', 0, i), self.code.rfind('}', 0, i)) + 1
        return h, self.code[h:i]

    def parse_classes(self):
        code = self.code
        decl = re.compile(r'(?<![\w.:@$])(class|interface|enum\s+class|enum|object|@interface)\s+(\w+)' if self.kt
                          else r'(?<![\w.])(class|interface|enum|@interface)\s+([\w$]+)')
        for m in decl.finditer(code):
            i = m.end()
            sup_raw, sup_args, ifs, primary = None, None, [], None
            if self.kt:
                tm = re.match(r'\s*<', code[i:])
                if tm:
                    j = code.find('>', i)
                    i = j + 1
                cm = re.match(r'\s*(?:(?:@\w+\s*)*(?:private|protected|internal|public)?\s*constructor\s*)?\(', code[i:])
                if cm:
                    o = i + cm.end() - 1
                    c = matching(code, o)
                    if c is None:
                        continue
                    primary = params_of(code[o + 1:c], True), (o, c)
                    i = c + 1
                sm = re.match(r'\s*:', code[i:])
                if sm:
                    i += sm.end()
                    while True:
                        tm = re.match(r'\s*([\w.]+)\s*(<[^(){}]*?>)?\s*', code[i:])
                        if not tm:
                            break
                        i += tm.end()
                        if code[i:i + 1] == '(':
                            c = matching(code, i)
                            sup_raw, sup_args = tm.group(1), (i, c)
                            i = c + 1
                        elif not re.match(r'\s*by\b', code[i:]):
                            ifs.append(tm.group(1))
                        cm2 = re.match(r'\s*,', code[i:])
                        if not cm2:
                            break
                        i += cm2.end()
                wm = re.match(r'\s*(?:where\s[^{]*)?\{', code[i:])
                body = i + wm.end() - 1 if wm else None
                hdr = code[max(0, m.start() - 120):m.start()]
                mods = hdr[hdr.rfind('\n') + 1:]
            else:
                body = code.find('{', i)
                if body < 0:
                    continue
                h = code[i:body]
                em = re.search(r'\bextends\s+([\w.]+)', h)
                if em and m.group(1) == 'class':
                    sup_raw = em.group(1)
                im = re.search(r'\b(?:implements|extends)\s+([^{]*)', h)
                if im:
                    ifs = [re.sub(r'<.*', '', x).strip() for x in split_top(re.sub(r'\bextends\b|\bimplements\b', ',', im.group(1)))]
                    ifs = [x for x in ifs if x and x != sup_raw]
                mods = code[self.header(m.start())[0]:m.start()]
            if body is not None and body not in self.block_at:
                continue
            c = Cls(self, m.group(2), None, None, self.block_at.get(body))
            c.sup_raw, c.sup_args, c.ifs_raw = sup_raw, sup_args, ifs
            c.interface = 'interface' in m.group(1)
            c.abstract = c.interface or bool(re.search(r'\b(abstract|sealed)\b', mods))
            c.inner = bool(re.search(r'\binner\b', mods) if self.kt else not re.search(r'\bstatic\b', mods)
                           and m.group(1) == 'class')
            c.annot = mods
            c.decl = m.start()
            if primary:
                c.primary = Member(c, '<init>', primary[0], None, primary[1], True)
            self.classes.append(c)
            if c.body is not None:
                self.kind[c.body] = c
        # anonymous classes
        for i, b in enumerate(self.blocks):
            if self.kind[i] is not None:
                continue
            h0, h = self.header(b[0])
            sup = None
            if self.kt:
                am = re.search(r'\bobject\s*:\s*([\w.]+)\s*(\(.*\))?\s*(?:,[^{]*)?$', h, re.S)
                if am:
                    sup = am.group(1)
                elif re.search(r'\b(companion\s+)?object\s*$', h):
                    sup = ''
            else:
                t = h.rstrip()
                if t.endswith(')'):
                    o = matching(self.code, h0 + len(t) - 1)
                    if o is not None:
                        nm = re.search(r'\bnew\s+([\w.]+)\s*(?:<[^(){};]*>)?\s*$', self.code[max(0, o - 200):o])
                        if nm:
                            sup = nm.group(1)
            if sup is not None:
                c = Cls(self, None, None, None, i, anon=True)
                c.sup_raw = sup or None
                c.decl = b[0]
                self.classes.append(c)
                self.kind[i] = c
        # outer links and names
        for c in self.classes:
            c.outer = self.enclosing_class(c.decl)
        for c in sorted(self.classes, key=lambda c: c.decl):
            if c.outer is None:
                c.fqn = (self.pkg + '.' if self.pkg else '') + (c.name or '$anon')
            else:
                c.fqn = c.outer.fqn + '$' + (c.name or 'anon%d' % c.decl)
                if c.name and not c.anon:
                    c.outer.nested[c.name] = c
                    if c.outer.interface:
                        c.inner = False
            if c.outer is None:
                c.inner = False
        # members
        for i, b in enumerate(self.blocks):
            if self.kind[i] is not None or b[2] < 0 or not isinstance(self.kind[b[2]], Cls):
                continue
            cls = self.kind[b[2]]
            h0, h = self.header(b[0])
            mem = self.member_of(cls, h, (b[0], b[1]))
            if mem:
                self.kind[i] = mem
                cls.members.append(mem)
        for c in self.classes:
            if c.body is None:
                continue
            self.parse_fields(c)

    def member_of(self, cls, h, span):
        h = re.sub(r'@\w+(?:\.\w+)*(?:\([^()]*\))?', ' ', h)
        if self.kt:
            m = re.search(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)\s*\((.*)\)\s*(?::\s*([\w.]+)[^=]*)?$', h, re.S)
            if m:
                return Member(cls, m.group(1), params_of(m.group(2), True), m.group(3), span, False)
            m = re.search(r'\bconstructor\s*\((.*?)\)\s*(?::\s*(?:super|this)\s*\(.*\))?\s*$', h, re.S)
            if m:
                return Member(cls, '<init>', params_of(m.group(1), True), None, span, True)
            if re.search(r'\binit\s*$', h):
                return Member(cls, 'init', [], None, span, False)
            return Member(cls, None, [], None, span, False)
        m = re.search(r'(?:([\w.$]+(?:\s*<[^;{}]*>)?(?:\s*\[\s*\])*)\s+)?(\w+)\s*\(([^()]*(?:\([^()]*\)[^()]*)*)\)\s*(?:throws\s+[\w.,\s]+)?$', h, re.S)
        if m and m.group(2) not in JAVA_KEYWORDS:
            ctor = m.group(2) == cls.name
            return Member(cls, '<init>' if ctor else m.group(2), params_of(m.group(3), False),
                          None if ctor else re.sub(r'\s*<.*', '', m.group(1) or ''), span, ctor)
        return Member(cls, None, [], None, span, False)

    def parse_fields(self, c):
        b = self.blocks[c.body]
        parts, last = [], b[0] + 1
        for bb in self.blocks:
            if bb[2] == c.body:
                parts.append(self.code[last:bb[0]])
                last = bb[1] + 1
        parts.append(self.code[last:b[1]])
        text = ' '.join(parts)
        n = None
        while n != text:
            n, text = text, re.sub(r'\([^()]*\)', ' ', text)
        if self.kt:
            for m in re.finditer(r'\b(?:val|var)\s+(\w+)\s*(?::\s*([\w.]+))?', text):
                c.fields.setdefault(m.group(1), m.group(2) or '')
            if c.primary:
                h = self.code[c.primary.span[0]:c.primary.span[1]]
                for m in re.finditer(r'\b(?:val|var)\s+(\w+)\s*:\s*([\w.]+)', h):
                    c.fields.setdefault(m.group(1), m.group(2))
        else:
            for m in re.finditer(r'(?<![\w.])([A-Za-z_][\w.$]*(?:\s*<[^;=(){}]*>)?(?:\s*\[\s*\])*)\s+(\w+)\s*(?=[=;,])', text):
                t = re.sub(r'\s*<.*', '', m.group(1))
                if t not in JAVA_KEYWORDS and m.group(2) not in JAVA_KEYWORDS:
                    c.fields.setdefault(m.group(2), m.group(1).replace(' ', ''))
                    # `Type a, b = x, c;`
                    for n in re.findall(r',\s*(\w+)', re.match(r'[^;]*', text[m.end():]).group(0)):
                        c.fields.setdefault(n, m.group(1).replace(' ', ''))

    def path_blocks(self, pos):
        """Block indexes containing pos, innermost first."""
        best = -1
        for i, b in enumerate(self.blocks):
            if b[0] < pos <= b[1]:
                best = i
            elif b[0] >= pos:
                break
        out = []
        while best >= 0:
            out.append(best)
            best = self.blocks[best][2]
        return out

    def enclosing_class(self, pos):
        for i in self.path_blocks(pos):
            if isinstance(self.kind[i], Cls) and self.blocks[i][0] < pos:
                return self.kind[i]
        return None

    def levels(self, pos):
        """[(class, member or None)] from the innermost class containing pos outwards."""
        out = []
        mem = None
        for i in self.path_blocks(pos):
            k = self.kind[i]
            if isinstance(k, Member):
                mem = k
            elif isinstance(k, Cls):
                out.append((k, mem))
                mem = None
        # a Kotlin class header (primary constructor, super call) is outside its body
        for c in self.classes:
            if c.primary and c.decl <= pos <= (c.sup_args or c.primary.span)[1] + 1:
                out.insert(0, (c, c.primary))
        return out


ID_RE = re.compile(r'^\s*(?:[\w.]*\.)?(?<!android\.)R[.$]id\.(\w+)\s*$')
LAYOUT_RE = re.compile(r'^\s*(?:[\w.]*\.)?(?<!android\.)R[.$]layout\.(\w+)\s*$')
NUMBER_RE = re.compile(r'^\s*(21\d{8}|0x7[fF][0-9a-fA-F]{6})\s*$')
FIND_RE = re.compile(r'\bfindViewById\s*(<\s*([\w.]+)\s*>)?\s*\(')
BINDER_RE = re.compile(r'\b(?:finder\s*\.\s*(findRequiredView|findOptionalView)|Utils\s*\.\s*(findRequiredViewAsType|findRequiredView|findOptionalViewAsType|findOptionalView))\s*\(')
BIND_CALL_RE = re.compile(r'\bButterKnife\s*\.\s*(?:bind|inject)\s*\(')
USE_RE = re.compile(r'(?:(?:\s*\))*\s*(?:as\??\s+[\w.]+\s*\)*\s*)?[?!]*\.\s*(?:(?P<click>setOnClickListener\s*(?:\{|\((?!\s*null\s*\))))'
                    r'|(?P<text>setText\s*\(|text\s*=(?!=))))?')


class Project:
    """The built sources (src/main/java less pending.txt and the R$ tables, and stubs/java), their classes,
    and what the code looks up in which layout."""

    def __init__(self, pinned=None):
        pend = set()
        if os.path.exists(PENDING):
            pend = set(l.strip() for l in open(PENDING) if l.strip() and not l.startswith('#'))
        self.srcs = []
        for base in (JAVA, STUBS):
            for f in sorted(glob.glob(os.path.join(base, '**', '*.java'), recursive=True)
                            + glob.glob(os.path.join(base, '**', '*.kt'), recursive=True)):
                rel = os.path.relpath(f, base)
                if base == JAVA and (rel in pend or os.path.basename(f).startswith('R$')):
                    continue
                self.srcs.append(Src(f, os.path.relpath(f, ROOT)))
        self.outside = load_view_classes()
        self.classes = {}
        self.by_pkg = defaultdict(dict)
        for s in self.srcs:
            for c in s.classes:
                self.classes.setdefault(c.fqn, c)
                if not c.anon and c.outer is None:
                    self.by_pkg[s.pkg][c.name] = c
        self.subs = defaultdict(list)
        for s in self.srcs:
            for c in s.classes:
                if c.sup_raw:
                    c.sup = self.type_fqn(c.sup_raw, s, c.outer or c, skip=c)
                c.ifs = [self.type_fqn(i, s, c.outer or c, skip=c) for i in c.ifs_raw]
                if c.sup in self.classes:
                    self.subs[c.sup].append(c)
        # layout and id names of numbers written in the code
        self.pinned = {}
        for v, (ptype, name, typ) in (pinned or {}).items():
            self.pinned[v] = (typ, name)
        # `new X(` / Kotlin `X(` calls by simple name
        self.news = defaultdict(list)
        for s in self.srcs:
            rx = r'(?<![\w.])([A-Z]\w*(?:\.[A-Z]\w*)*)\s*\(' if s.kt else r'\bnew\s+([\w.]+)\s*(?:<[^(){};]*>)?\s*\('
            for m in re.finditer(rx, s.code):
                self.news[m.group(1).rsplit('.', 1)[-1]].append((s, m))
        self.binds = None
        self.memo = {}

    # ------------------------------------------------------------ types
    def type_fqn(self, name, src, at, skip=None):
        """Fully qualified name (nested classes with $) of a type name written in src at class `at`."""
        if not name:
            return None
        name = re.sub(r'\s|<.*', '', name).rstrip('?')
        if '.' in name:
            first, rest = name.split('.', 1)
            f = self.type_fqn(first, src, at, skip) if first[:1].isupper() else None
            if f:
                return f + '$' + rest.replace('.', '$')
            if name in self.classes or name in self.outside:
                return name
            parts = name.split('.')
            for k in range(len(parts) - 1, 0, -1):
                cand = '.'.join(parts[:k]) + '$' + '$'.join(parts[k:])
                if cand in self.classes or cand in self.outside:
                    return cand
            return name
        c = at
        while c is not None:
            k = c
            seen = set()
            while k is not None and k.fqn not in seen:
                seen.add(k.fqn)
                if name in k.nested and k.nested[name] is not skip:
                    return k.nested[name].fqn
                if k is not skip and k.name == name and not k.anon:
                    return k.fqn
                k = self.classes.get(k.sup) if k is not skip else self.classes.get(self.type_fqn(k.sup_raw, k.src, k.outer, k) if k.sup_raw else None)
            c = c.outer
        for k in src.classes:
            if k.outer is None and k.name == name:
                return k.fqn
        if name in src.imports:
            f = src.imports[name]
            if f in self.classes or f in self.outside:
                return f
            g = re.sub(r'\.([A-Z]\w*)$', r'$\1', f)
            return g if (g in self.classes or g in self.outside) else f
        if name in self.by_pkg.get(src.pkg, {}):
            return self.by_pkg[src.pkg][name].fqn
        for w in src.wild:
            for cand in (w + '.' + name, w + '$' + name):
                if cand in self.classes or cand in self.outside:
                    return cand
        for p in ('android.widget.', 'android.view.', 'java.lang.'):
            if p + name in self.outside:
                return p + name
        return name

    def info(self, fqn):
        """(super, interfaces, flags) of a project or outside class."""
        c = self.classes.get(fqn)
        if c is not None:
            fl = 'i' if c.interface else 'a' if c.abstract else ''
            return c.sup, c.ifs, fl
        return self.outside.get(fqn)

    def chain(self, fqn):
        out = []
        while fqn and fqn not in out:
            out.append(fqn)
            i = self.info(fqn)
            fqn = i[0] if i else None
        return out

    def is_sub(self, a, b):
        """a is b, extends it or implements it (as far as known)."""
        todo, seen = [a], set()
        while todo:
            x = todo.pop()
            if x == b:
                return True
            if x in seen or not x:
                continue
            seen.add(x)
            i = self.info(x)
            if i:
                todo.append(i[0])
                todo.extend(i[1])
        return False

    def is_view(self, fqn):
        return VIEW in self.chain(fqn)

    def xml_ok(self, fqn):
        """Instantiable from XML: concrete, a public (Context, AttributeSet) constructor."""
        c = self.classes.get(fqn)
        if c is None:
            i = self.outside.get(fqn)
            return bool(i) and 'x' in i[2]
        if c.abstract or c.interface or c.inner or c.anon:
            return False
        if c.src.kt:
            cons = ([c.primary] if c.primary else []) + [m for m in c.members if m.ctor]
            for m in cons:
                h = c.src.code[max(0, m.span[0] - 80):m.span[0]] if m is c.primary else ''
                if re.search(r'\b(private|protected|internal)\b[^\n]*$', h) and m is c.primary:
                    continue
                types = [t for n, t in m.params]
                if types[:2] == ['Context', 'AttributeSet'] and (len(types) == 2 or (
                        m is c.primary and '@JvmOverloads' in c.src.code[c.decl:m.span[0]] and
                        all('=' in p for p in split_top(c.src.code[m.span[0] + 1:m.span[1]])[2:]))):
                    return True
            return False
        for m in c.members:
            if m.ctor and [t for n, t in m.params] == ['Context', 'AttributeSet']:
                h = c.src.header(m.span[0])[1]
                if re.search(r'\bpublic\b', h):
                    return True
        return False

    def subclasses(self, fqn):
        out, todo = [], [fqn]
        while todo:
            for c in self.subs.get(todo.pop(), ()):
                if c.fqn not in out:
                    out.append(c.fqn)
                    todo.append(c.fqn)
        return out

    # ------------------------------------------------------------ scopes
    def declared_type(self, name, src, pos, rt=None):
        """Declared type text and its class context for a name at pos: local, parameter, field."""
        for depth, (cls, mem) in enumerate(src.levels(pos)):
            if mem is not None:
                t = self.local_type(name, src, mem, pos)
                if t is not None:
                    return t, cls
            R = rt if (rt and depth == 0) else cls
            for k in self.chain(R.fqn if isinstance(R, Cls) else R):
                kc = self.classes.get(k)
                if kc is not None and name in kc.fields:
                    return kc.fields[name], kc
                if kc is not None and kc.primary and name in dict(kc.primary.params):
                    return dict(kc.primary.params)[name], kc
        return None, None

    def local_type(self, name, src, mem, pos):
        d = self.local_decl(name, src, mem, pos)
        return d[0] if d else None

    def local_decl(self, name, src, mem, pos):
        """(type, scope) of the local variable or parameter `name` seen at pos in member mem."""
        a, b = mem.span
        code = src.code
        n = re.escape(name)
        best = None
        if src.kt:
            rx = r'\b(?:val|var)\s+%s\b\s*(?::\s*([\w.]+))?' % n
        else:
            rx = r'(?<![\w.])([A-Za-z_][\w.$]*(?:\s*<[^;=(){}]*>)?(?:\s*\[\s*\])*)\s+%s\s*[=;,):]' % n
        for m in re.finditer(rx, code[a:b]):
            q = a + m.start()
            t = m.group(1) or ''
            if not src.kt and t.split('<')[0].strip() in JAVA_KEYWORDS - {'int', 'long', 'boolean', 'float', 'double', 'short', 'byte', 'char', 'final'}:
                continue
            blk = src.path_blocks(q + 1)
            scope = (src.blocks[blk[0]][0], src.blocks[blk[0]][1]) if blk else (a, b)
            if scope[0] < pos <= scope[1] and q <= pos and (best is None or q > best[1][0]):
                best = (t.replace(' ', ''), (q, scope[1]))
        if best:
            return best
        for m in re.finditer(r'(?:[({,]\s*|\b)%s\s*(?::\s*[\w.]+\s*)?(?:,\s*\w+\s*)*->' % n, code[a:b]):
            blk = src.path_blocks(a + m.start() + 1)
            if blk and src.blocks[blk[0]][0] < pos <= src.blocks[blk[0]][1]:
                return '', (a + m.start(), src.blocks[blk[0]][1])
        for pn, t in mem.params:
            if pn == name:
                return t, (a, b)
        return None

    # ------------------------------------------------------------ expressions
    def res(self, expr, src, pos, rt, depth=0):
        """Places an expression stands for: ('v', layout, parent id) a view of a layout (or its child),
        ('l', layout) a layout id."""
        key = (expr, src.rel, pos, rt)
        if key in self.memo:
            return self.memo[key]
        if depth > 40:
            return set()
        self.memo[key] = set()
        out = self._res(expr, src, pos, rt, depth + 1)
        self.memo[key] = out
        return out

    def _res(self, e, src, pos, rt, d):
        e = e.strip()
        lead = len(e) - len(e.lstrip())
        e = re.sub(r'\s*\.\s*(?=[A-Za-z_])', '.', re.sub(r'!!', '', e).replace('?.', '.'))
        # casts, parentheses, Kotlin `as`
        while True:
            e = e.strip()
            m = re.match(r'\(\s*[A-Z][\w.$]*(?:<[^()]*>)?(?:\[\])?\s*\)\s*(?=[\w(])', e)
            if m:
                pos += m.end()
                e = e[m.end():]
                continue
            if e.startswith('(') and matching(e, 0) == len(e) - 1:
                e = e[1:-1]
                pos += 1
                continue
            m = re.search(r'\s+as\??\s+[\w.]+\s*$', e)
            if m:
                e = e[:m.start()]
                continue
            break
        if not e:
            return set()
        if LAYOUT_RE.match(e):
            return {('l', LAYOUT_RE.match(e).group(1))}
        if NUMBER_RE.match(e):
            p = self.pinned.get(int(e, 0))
            return {('l', p[1])} if p and p[0] == 'layout' else set()
        # ternary / elvis
        parts = self.split_cond(e)
        if parts:
            out = set()
            for a, b in parts:
                out |= self.res(e[a:b], src, pos + a, rt, d)
            return out
        # trailing call or member access
        if e.endswith(')'):
            o = matching(e, len(e) - 1)
            if o is None:
                return set()
            nm = re.search(r'(\w+)\s*(?:<[^()]*>)?\s*$', e[:o])
            if not nm:
                return set()
            name = nm.group(1)
            recv = e[:nm.start()].rstrip()
            args, _ = call_args(e, o)
            argv = [(e[a:b], pos + a) for a, b in args]
            if recv.endswith('.'):
                recv = recv[:-1]
            elif recv:
                return set()
            return self.res_call(recv, name, argv, src, pos, rt, d)
        m = re.match(r'^(\w+)\s*\[[^\]]*\]$', e)
        if m:
            # an array element: what the array's elements are assigned
            return self.res_name(m.group(1), src, pos, rt, d)
        m = re.match(r'^(.*?)\.?\b(\w+)$', e, re.S)
        if not m or not m.group(2):
            return set()
        recv, name = m.group(1).rstrip('.').strip(), m.group(2)
        if re.fullmatch(r'[\w.]*', recv or '') is None:
            # an array element, an operator: nothing to follow
            return set()
        if not recv:
            if name == 'this':
                return self.this_places(src, pos, rt)
            return self.res_name(name, src, pos, rt, d)
        if recv == 'this' or re.fullmatch(r'\w+\.this', recv):
            return self.res_field(name, src, pos, rt, outer=recv != 'this')
        if name in ('rootView', 'window', 'decorView', 'contentView'):
            return self.res(recv, src, pos, rt, d)
        # a field of another object: by the object's declared type
        t, ctx = self.declared_type(recv, src, pos, rt) if re.fullmatch(r'\w+', recv) else (None, None)
        if t:
            f = self.type_fqn(t, (ctx.src if ctx else src), ctx or src.enclosing_class(pos))
            return self.res_member_of_type(f, name, 'field')
        return set()

    def split_cond(self, e):
        depth = 0
        q = None
        for i, ch in enumerate(e):
            if ch in '([{':
                depth += 1
            elif ch in ')]}':
                depth -= 1
            elif depth == 0 and ch == '?' and e[i + 1:i + 2] == ':':
                return [(0, i), (i + 2, len(e))]
            elif depth == 0 and ch == '?' and e[i + 1:i + 2] not in '.' and q is None:
                q = i
            elif depth == 0 and ch == ':' and q is not None and e[i - 1:i] != ':' and e[i + 1:i + 2] != ':':
                return [(q + 1, i), (i + 1, len(e))]
        return None

    def res_member_of_type(self, fqn, name, kind):
        out = set()
        if fqn not in self.classes:
            return out
        for r in [fqn] + self.subclasses(fqn):
            c = self.classes[r]
            if kind == 'field':
                if name == 'itemView':
                    out |= self.res_item_view(c)
                else:
                    out |= self.res_field(name, c.src, c.decl, c, direct=True)
            elif kind == 'root':
                out |= self.fragment_root(c)
        return out

    def res_call(self, recv, name, argv, src, pos, rt, d):
        if name == 'inflate' and 'Binding' not in recv:
            for a, p in argv:
                ls = {x[1] for x in self.res(a, src, p, rt, d) if x[0] == 'l'}
                if ls:
                    return {('v', l, None) for l in ls}
            return set()
        if name == 'findViewById' and argv:
            ids = self.id_names(argv[0][0], src)
            if not ids:
                return set()
            base = self.res(recv, src, pos, rt, d) if recv else self.this_places(src, pos, rt)
            return {('v', x[1], i) for x in base if x[0] == 'v' for i in ids}
        if name in ('getWindow', 'getDecorView', 'getRootView', 'getContentView', 'requireViewById'):
            return self.res(recv, src, pos, rt, d) if recv else self.this_places(src, pos, rt)
        if name in ('getView', 'requireView'):
            if not recv:
                return self.fragment_root(self.rt_class(src, pos, rt))
            t, ctx = self.declared_type(recv, src, pos, rt) if re.fullmatch(r'\w+', recv) else (None, None)
            return self.res_member_of_type(self.type_fqn(t, src, ctx), None, 'root') if t else set()
        if recv and recv not in ('this', 'super'):
            # a dialog builder: its calls return it; setView gives it the view
            if name in ('create', 'show', 'build') or name.startswith('set'):
                out = self.res(recv, src, pos, rt, d)
                if name.startswith('setView') or name == 'setContentView':
                    out |= {('v', x[1], None) if x[0] == 'l' else x for x in self.res(argv[0][0], src, argv[0][1], rt, d)} if argv else set()
                return out
            return set()
        cls = self.rt_class(src, pos, rt)
        if cls is None:
            return set()
        start = self.classes.get(cls.sup) if recv == 'super' else cls
        out = set()
        for m in self.methods(start, name, len(argv)):
            for a, b in self.returns(m):
                out |= self.res(m.cls.src.code[a:b], m.cls.src, a, cls, d)
            if out:
                break
        return out

    def rt_class(self, src, pos, rt):
        lv = src.levels(pos)
        if not lv:
            return None
        return rt if (rt is not None and rt.fqn in self.chain(rt.fqn) and lv[0][0].fqn in self.chain(rt.fqn)) else lv[0][0]

    def methods(self, cls, name, nargs=None):
        """Members named `name` in cls's chain, most derived first."""
        out = []
        c = cls
        seen = set()
        while c is not None and c.fqn not in seen:
            seen.add(c.fqn)
            for m in c.members:
                if m.name == name and (nargs is None or len(m.params) == nargs):
                    out.append(m)
            c = self.classes.get(c.sup)
        return out

    def returns(self, m):
        """(start, end) of the returned expressions of a member."""
        if m.rets is not None:
            return m.rets
        out = []
        code = m.cls.src.code
        a, b = m.span
        for r in re.finditer(r'\breturn\b', code[a:b]):
            s = a + r.end()
            e = expr_end(code, s, b, m.cls.src.kt, ';')
            if code[s:e].strip():
                out.append((s, e))
        m.rets = out
        return out

    def res_name(self, name, src, pos, rt, d):
        if name == 'it' and src.kt:
            return self.lambda_it(src, pos, d)
        lv = src.levels(pos)
        for depth, (cls, mem) in enumerate(lv):
            R = rt if (rt is not None and depth == 0) else cls
            if mem is not None:
                dl = self.local_decl(name, src, mem, pos) if mem is not cls.primary else None
                if dl is not None:
                    out, attached = self.content_set(name, src, dl[1], R, d)
                    for a, b in self.assignments(name, src, dl[1], local=True):
                        out |= self.res(src.code[a:b], src, a, R, d)
                    idx = [i for i, (n, _) in enumerate(mem.params) if n == name]
                    if idx and not out:
                        out |= self.res_param(mem, idx[0], R, d)
                    return attached or out
            if cls.primary and name in dict(cls.primary.params) and (mem is None or mem.name in (None, 'init', '<init>')
                                                                      or mem is cls.primary):
                idx = [n for n, _ in cls.primary.params].index(name)
                return self.res_param(cls.primary, idx, R, d)
            if self.field_class(name, R) is not None:
                return self.res_field(name, src, pos, R if depth == 0 else cls, d=d, direct=True)
        if name == 'containerView' and src.kt:
            return self.lambda_it(src, pos, d, named=True)
        for depth, (cls, mem) in enumerate(lv):
            R = rt if (rt is not None and depth == 0) else cls
            if name == 'itemView' and self.is_sub(R.fqn, HOLDER):
                return self.res_item_view(R)
            if name == 'view' and src.kt and any(self.is_sub(R.fqn, f) for f in FRAGMENTS):
                return self.fragment_root(R)
        return set()

    def field_class(self, name, R):
        for k in self.chain(R.fqn):
            kc = self.classes.get(k)
            if kc is not None and (name in kc.fields or (kc.primary and name in dict(kc.primary.params))):
                return kc
        return None

    def res_field(self, name, src, pos, rt, outer=False, d=0, direct=False):
        if not direct:
            lv = src.levels(pos)
            if not lv:
                return set()
            cls = lv[0][0]
            R = rt if rt is not None and cls.fqn in self.chain(rt.fqn) else cls
            if outer:
                R = lv[-1][0] if len(lv) > 1 else R
            for c, _ in lv:
                if self.field_class(name, R) is not None:
                    break
                R = c
        else:
            R = rt
        if R is None:
            return set()
        out, attached = set(), set()
        if name == 'itemView' and self.field_class(name, R) is None:
            return self.res_item_view(R)
        for k in self.chain(R.fqn):
            kc = self.classes.get(k)
            if kc is None or kc.body is None:
                if kc is not None and kc.primary and name in dict(kc.primary.params):
                    out |= self.res_param(kc.primary, [n for n, _ in kc.primary.params].index(name), R, d)
                continue
            b = kc.src.blocks[kc.body]
            for a, e in self.assignments(name, kc.src, (b[0], b[1]), local=False):
                out |= self.res(kc.src.code[a:e], kc.src, a, R, d)
            put, att = self.content_set(name, kc.src, (b[0], b[1]), R, d)
            out |= put
            attached |= att
            if kc.primary and name in dict(kc.primary.params):
                out |= self.res_param(kc.primary, [n for n, _ in kc.primary.params].index(name), R, d)
        return attached or out

    def content_set(self, name, src, span, R, d):
        """What calls within span put into the view, window or builder `name`: name.setContentView(x),
        name.setView(x), name.addView(x); and apart, the layouts inflate(layout, name[, true]) attaches to it
        (the code reads those from it)."""
        out, attached = set(), set()
        a, b = span
        code = src.code
        n = re.escape(name)
        for m in re.finditer(r'(?<![\w.])(?:this\s*\.\s*)?%s\s*[?!]*\.\s*(?:setContentView|setView\w*|addView)\s*\(|\binflate\s*\(' % n, code[a:b]):
            args, _ = call_args(code, a + m.end() - 1)
            argv = [re.sub(r'^\s*this\s*\.\s*', '', code[x:y]).strip() for x, y in args]
            if not args:
                continue
            if m.group(0).endswith('inflate('):
                if name in argv[1:] and not (argv[-1] == 'false' and argv.index(name) == len(argv) - 2):
                    attached |= self.res_call('x', 'inflate', [(code[x:y], x) for x, y in args], src, a + m.start(), R, d)
                continue
            for x in self.res(code[args[0][0]:args[0][1]], src, args[0][0], R, d):
                out.add(('v', x[1], None) if x[0] == 'l' else x)
        return out, attached

    def assignments(self, name, src, span, local):
        """(start, end) of the right-hand sides assigned to name within span."""
        code = src.code
        a, b = span
        out = []
        rx = (r'(?<![\w.])%s\s*(?:\[[^\]=]*\]\s*)?(?::\s*[\w.<>?]+\s*)?=(?!=)' if local else
              r'(?:(?<![\w.])|(?<=\bthis\.))%s\s*(?:\[[^\]=]*\]\s*)?(?::\s*[\w.<>?]+\s*)?=(?!=)') % re.escape(name)
        for m in re.finditer(rx, code[a:b]):
            s = a + m.end()
            if local is False:
                # a local of the same name in the member that holds this assignment is another variable
                lv = src.levels(s)
                if lv and lv[0][1] is not None and lv[0][1] is not lv[0][0].primary and not code[a + m.start() - 5:a + m.start()].endswith('this.'):
                    if self.local_type(name, src, lv[0][1], s) is not None:
                        continue
            while s < b and code[s] in ' \t\n':
                s += 1
            e = expr_end(code, s, b, src.kt, ';,')
            out.append((s, e))
        return out

    def res_param(self, mem, idx, R, d):
        name = mem.name
        cls = mem.cls
        if name == 'onViewCreated':
            return self.fragment_root(R)
        if name == 'onViewChanged':
            return self.this_places(cls.src, mem.span[0] + 1, R)
        out = set()
        if mem.ctor:
            calls = []
            if R is not None and R is not cls and cls.fqn in self.chain(R.fqn):
                ch = self.chain(R.fqn)
                below = self.classes.get(ch[ch.index(cls.fqn) - 1])
                if below is not None:
                    calls += self.super_calls(below, 'super')
            else:
                calls += self.super_calls(cls, 'this')
                for s, m in self.news.get(cls.name or '', ()):
                    at = s.enclosing_class(m.start())
                    if self.type_fqn(m.group(1), s, at) != cls.fqn:
                        continue
                    o = m.end() - 1
                    args, _ = call_args(s.code, o)
                    calls.append((s, [(s.code[x:y], x) for x, y in args], None))
            for s, argv, rr in calls:
                if idx < len(argv):
                    out |= self.res(argv[idx][0], s, argv[idx][1], rr or self.rt_for(s, argv[idx][1]), d)
            return out
        if not name:
            return out
        # calls of a method with no receiver (or this/super) in the runtime class's chain
        for k in self.chain(R.fqn) + self.subclasses(R.fqn):
            kc = self.classes.get(k)
            if kc is None or kc.body is None:
                continue
            b = kc.src.blocks[kc.body]
            code = kc.src.code
            for m in re.finditer(r'(?<![\w.])(?:this\s*\.\s*|super\s*\.\s*)?%s\s*\(' % re.escape(name), code[b[0]:b[1]]):
                o = b[0] + m.end() - 1
                if re.search(r'\b(void|fun|public|private|protected)\s+[\w<>\[\]]*\s*$', code[max(0, o - 80):b[0] + m.start()]):
                    continue
                args, close = call_args(code, o)
                if close is not None and re.match(r'\s*(?:throws\b[^{]*)?\{', code[close + 1:close + 80]):
                    continue
                if idx < len(args):
                    x, y = args[idx]
                    out |= self.res(code[x:y], kc.src, x, R if k in self.chain(R.fqn) else kc, d)
        return out

    def rt_for(self, src, pos):
        lv = src.levels(pos)
        return lv[0][0] if lv else None

    def super_calls(self, cls, kind):
        """(src, [(arg, pos)], runtime) of the super(...) (kind 'super', in cls) or this(...) calls in cls's
        constructors, and a Kotlin class header's super call."""
        out = []
        s = cls.src
        if kind == 'super' and cls.sup_args:
            o = cls.sup_args[0]
            args, _ = call_args(s.code, o)
            out.append((s, [(s.code[x:y], x) for x, y in args], None))
        for m in cls.members:
            if not m.ctor or m is cls.primary:
                continue
            a, b = m.span
            h0 = s.header(a)[0]
            for cm in re.finditer(r'(?<![\w.])%s\s*\(' % kind, s.code[h0:b]):
                o = h0 + cm.end() - 1
                args, _ = call_args(s.code, o)
                out.append((s, [(s.code[x:y], x) for x, y in args], None))
        return out

    def res_item_view(self, cls):
        """The view a RecyclerView holder was made with: the first argument of its super call."""
        if cls is None:
            return set()
        ch = self.chain(cls.fqn)
        for i, k in enumerate(ch):
            kc = self.classes.get(k)
            if kc is not None and kc.sup not in self.classes:
                if not self.is_sub(k, HOLDER):
                    return set()
                out = set()
                for s, argv, _ in self.super_calls(kc, 'super'):
                    if argv:
                        out |= self.res(argv[0][0], s, argv[0][1], cls)
                return out
        return set()

    def fragment_root(self, cls):
        if cls is None:
            return set()
        out = set()
        for m in self.methods(cls, 'onCreateView'):
            for a, b in self.returns(m):
                out |= self.res(m.cls.src.code[a:b], m.cls.src, a, cls)
            if out:
                break
        return out

    def this_places(self, src, pos, rt):
        lv = src.levels(pos)
        for depth, (cls, mem) in enumerate(lv):
            R = rt if (rt is not None and depth == 0) else cls
            if cls.anon and not any(self.is_sub(cls.sup or '', h) for h in HAS_FIND):
                continue
            p = self.own_places(R)
            if p or depth == len(lv) - 1 or self.has_find(R):
                return p
        return set()

    def has_find(self, cls):
        return any(self.is_sub(cls.fqn, h) for h in HAS_FIND)

    def own_places(self, R):
        key = ('own', R.fqn)
        if key in self.memo:
            return self.memo[key]
        self.memo[key] = set()
        out = set()
        for k in self.chain(R.fqn):
            kc = self.classes.get(k)
            if kc is None or kc.body is None:
                continue
            s = kc.src
            b = s.blocks[kc.body]
            code = s.code
            for m in re.finditer(r'(?<![\w.])(?:this\s*\.\s*|super\s*\.\s*)?(setContentView|addView|inflate)\s*\(', code[b[0]:b[1]]):
                o = b[0] + m.end() - 1
                lv = s.levels(o)
                if not lv or (lv[0][0] is not kc and not lv[0][0].anon):
                    continue
                args, close = call_args(code, o)
                argv = [(code[x:y], x) for x, y in args]
                if not argv:
                    continue
                if m.group(1) == 'inflate':
                    if not any(a.strip() == 'this' for a, _ in argv[1:]):
                        continue
                    out |= self.res_call('', 'inflate', argv, s, o, R, 0)
                    continue
                for x in self.res(argv[0][0], s, argv[0][1], R):
                    out.add(('v', x[1], None) if x[0] == 'l' else x)
            for m in re.finditer(r'\.\s*inflate\s*\(', code[b[0]:b[1]]):
                o = b[0] + m.end() - 1
                args, _ = call_args(code, o)
                argv = [(code[x:y], x) for x, y in args]
                if any(a.strip() == 'this' for a, _ in argv[1:]) and not re.search(r'\bfalse\s*$', argv[-1][0]):
                    lv = s.levels(o)
                    if lv and (lv[0][0] is kc or lv[0][0].anon):
                        out |= self.res_call('x', 'inflate', argv, s, o, R, 0)
            am = re.search(r'@E(?:Activity|Fragment|ViewGroup)\s*\(\s*(?:value\s*=\s*)?([\w.]*R\.layout\.\w+)', kc.annot)
            if am:
                out.add(('v', LAYOUT_RE.match(am.group(1)).group(1), None))
        if any(self.is_sub(R.fqn, f) for f in FRAGMENTS):
            out |= self.fragment_root(R)
        self.memo[key] = out
        return out

    def id_names(self, e, src):
        """The ids an id argument stands for: a literal, or an element of an array of literals."""
        i = self.id_name(e)
        if i:
            return [i]
        m = re.match(r'\s*(\w+)\s*\[[^\]]*\]\s*$', e)
        if not m:
            return []
        im = re.search(r'\b%s\s*(?::[^=;{]*)?=\s*(?:new\s+int\s*\[\s*\]\s*)?(?:\{|intArrayOf\s*\(|arrayOf\s*\()([^{}()]*)[})]'
                       % re.escape(m.group(1)), src.code)
        if not im:
            return []
        return [x for x in (self.id_name(a) for a in im.group(1).split(',')) if x]

    def id_name(self, e):
        e = re.sub(r'\s*\.\s*', '.', e)
        m = ID_RE.match(e)
        if m:
            return m.group(1)
        m = NUMBER_RE.match(e)
        if m:
            p = self.pinned.get(int(m.group(1), 0))
            if p and p[0] == 'id':
                return p[1]
        return None

    # ------------------------------------------------------------ lookups
    def receiver_start(self, code, dot):
        """Start of the postfix expression that ends just before the '.' at dot."""
        j = dot - 1
        while j >= 0 and code[j] in ' \t\n?!':
            j -= 1
        start = j + 1
        while j >= 0:
            ch = code[j]
            if ch in ')]':
                o = matching(code, j)
                if o is None:
                    break
                j = o - 1
                k = j
                while k >= 0 and code[k] in ' \t\n':
                    k -= 1
                if k >= 0 and code[k] == '>':
                    lt = code.rfind('<', max(0, k - 80), k)
                    if lt > 0 and re.fullmatch(r'<[\w.\s,?]*>', code[lt:k + 1]):
                        k = lt - 1
                if k >= 0 and (code[k].isalnum() or code[k] == '_'):
                    j = k
                    continue
                start = o
            elif ch.isalnum() or ch in '_$':
                while j >= 0 and (code[j].isalnum() or code[j] in '_$'):
                    j -= 1
                start = j + 1
            else:
                break
            k = j
            while k >= 0 and code[k] in ' \t\n':
                k -= 1
            if k >= 0 and code[k] == '.':
                j = k - 1
                while j >= 0 and code[j] in ' \t\n?!':
                    j -= 1
                continue
            break
        return start

    def lookups(self):
        """[(src, pos, id, places, required type or None, runtime classes)] of every lookup of a literal id."""
        out = []
        for s in self.srcs:
            code = s.code
            for m in FIND_RE.finditer(code):
                o = m.end() - 1
                args, close = call_args(code, o)
                if not args or close is None:
                    continue
                ids = self.id_names(code[args[0][0]:args[0][1]], s)
                if not ids:
                    continue
                k = m.start() - 1
                while k >= 0 and code[k] in ' \t\n':
                    k -= 1
                recv, start = '', m.start()
                if k >= 0 and code[k] == '.':
                    start = self.receiver_start(code, k)
                    recv = code[start:k].strip().rstrip('?!').strip()
                    if recv in ('this', 'super'):
                        recv = ''
                elif s.kt:
                    recv, start = self.scope_receiver(s, m.start())
                lv = s.levels(m.start())
                if not lv:
                    continue
                places = set()
                for rt in self.runtimes(lv[0][0]):
                    if recv:
                        base = self.res(recv, s, start, rt)
                    else:
                        base = self.this_places(s, m.start(), rt)
                    places |= {(x[1], x[2]) for x in base if x[0] == 'v'}
                t = self.lookup_type(s, start, close, m.group(2), lv)
                opt = self.optional(s, start, close, lv)
                out += [(s, m.start(), i, places, t, opt) for i in ids]
            for m in BINDER_RE.finditer(code):
                o = m.end() - 1
                args, close = call_args(code, o)
                if len(args) < 2:
                    continue
                i = self.id_name(code[args[1][0]:args[1][1]])
                if not i:
                    continue
                lv = s.levels(m.start())
                if not lv:
                    continue
                target = self.binder_target(lv[0][0])
                places = self.binder_places(target) if target else set()
                t = None
                if m.group(2) and m.group(2).endswith('AsType') and len(args) > 3:
                    t = self.type_fqn(re.sub(r'\.class\s*$', '', code[args[3][0]:args[3][1]].strip()), s, lv[0][0])
                else:
                    fm = re.search(r"field '(\w+)'", s.nc[args[-1][0]:args[-1][1]] if len(args) > 2 else '')
                    if fm and target:
                        cm = re.search(r'\btarget\s*\.\s*%s\s*=\s*(?:\(\s*([\w.]+)\s*\))?' % fm.group(1), code[o:o + 600])
                        if cm and cm.group(1):
                            t = self.type_fqn(cm.group(1), s, lv[0][0])
                        else:
                            ft, fc = self.declared_type(fm.group(1), target.src, target.decl, target)
                            t = self.type_fqn(ft, fc.src, fc) if ft else None
                out.append((s, m.start(), i, {(x[1], x[2]) for x in places if x[0] == 'v'}, t,
                            'Optional' in m.group(0)))
        return out

    def optional(self, s, start, close, lv):
        """The code checks the looked-up view for null (directly, or the variable it is assigned to)."""
        code = s.code
        if re.match(r'\s*\)*\s*(?:[!=]=\s*null\b|\?\.|\?:|as\?)', code[close + 1:close + 40]):
            return True
        mem = lv[0][1]
        if mem is not None and mem.span:
            # the same lookup checked for null in the member
            call = re.escape(re.sub(r'\s+', '', code[start:close + 1])).replace('\\.', '\\s*\\.\\s*')
            if re.search(call + r'\s*[!=]=\s*null\b', code[mem.span[0]:mem.span[1]]):
                return True
        m = re.search(r'(?<![\w.])(?:this\s*\.\s*)?(\w+)\s*(?::\s*[\w.]+\??\s*)?=\s*(?:\(\s*[\w.$]+\s*\)\s*)?$', code[max(0, start - 200):start])
        if not m or m.group(1) in JAVA_KW:
            return False
        v = re.escape(m.group(1))
        mem = lv[0][1]
        span = mem.span if mem is not None and mem.span and self.local_type(m.group(1), s, mem, start) is not None else (
            s.blocks[lv[0][0].body][:2] if lv[0][0].body is not None else (0, len(code)))
        return bool(re.search(r'\b%s\s*[!=]=\s*null\b|\bnull\s*[!=]=\s*%s\b|\b%s\s*\?\.' % (v, v, v), code[span[0]:span[1]]))

    def uses(self, s, pos):
        """What the code does to the view a lookup at pos finds, on the call or on the variable or field it is
        assigned to ('view' in a binder, till its next lookup; the bound field in its target): 'click' where it
        sets a click listener, 'text' where it sets its text."""
        code = s.code
        close = matching(code, code.find('(', pos))
        if close is None:
            return set()
        out = set(k for k, v in USE_RE.match(code, close + 1).groupdict().items() if v)
        k = pos - 1
        while k >= 0 and code[k] in ' \t\n':
            k -= 1
        start = self.receiver_start(code, k) if code[k] == '.' else pos
        m = re.search(r'(?<![\w.])(?:(\w+)\s*\.\s*)?(\w+)\s*(?:\[[^\]=]*\]\s*)?(?::\s*[\w.<>?]+\s*)?=\s*\(?\s*(?:\(\s*[\w.$]+\s*\)\s*)?$',
                      code[max(0, start - 200):start])
        names = [(m.group(2), s, m.group(1))] if m and m.group(2) not in JAVA_KW else []
        fm = re.search(r"field '(\w+)'", s.nc[pos:close])
        target = self.binder_target(s.enclosing_class(pos)) if fm else None
        if target is not None:
            names.append((fm.group(1), target.src, 'target'))
        for name, src, qual in names:
            lv = src.levels(start)
            mem = lv[0][1] if lv and src is s and qual in (None, 'this') else None
            a, b = 0, len(src.code)
            if mem is not None and mem.span and self.local_type(name, src, mem, start) is not None:
                a, b = close, mem.span[1]
                nx = re.compile(r'(?<![\w.])%s\s*=(?!=)' % re.escape(name)).search(src.code, close, b)
                b = nx.start() if nx else b
            rx = re.compile(r'(?<![\w$])%s\s*(?:\[[^\]]*\]\s*)?[?!]*(?=\.)' % re.escape(name))
            for u in rx.finditer(src.code, a, b):
                out |= set(k for k, v in USE_RE.match(src.code, u.end()).groupdict().items() if v)
        return out

    def scope_receiver(self, s, pos):
        """The receiver of a Kotlin `x.apply { }` / `x.run { }` / `with(x) { }` block around pos."""
        for b in s.path_blocks(pos):
            if s.kind[b] is not None:
                break
            h0, h = s.header(s.blocks[b][0])
            m = re.search(r'(?<![\w.])([\w.]+?)\??\.(?:apply|run)\s*$', h) or re.search(r'\bwith\s*\(\s*([\w.]+)\s*\)\s*$', h)
            if m:
                return m.group(1), h0 + m.start(1)
        return '', pos

    def lambda_it(self, s, pos, d, named=False):
        """`it` (or, named, the lambda receiver's containerView) in a Kotlin lambda passed to a call that is
        also given a layout: a view of that layout."""
        for b in s.path_blocks(pos):
            if s.kind[b] is not None and not (isinstance(s.kind[b], Member) and s.kind[b].name is None):
                break
            h0, h = s.header(s.blocks[b][0])
            if re.match(r'\s*(?:\}\s*)?(?:if|else|for|while|when|try|catch|finally)\b', h):
                continue
            if not named and re.search(r'->', s.code[s.blocks[b][0] + 1:pos].split('\n')[0]):
                break
            t = h.rstrip()
            if t.endswith(')'):
                o = matching(s.code, h0 + len(t) - 1)
                args, _ = call_args(s.code, o) if o is not None else ([], None)
                for x, y in args:
                    ls = [p[1] for p in self.res(s.code[x:y], s, x, None, d) if p[0] == 'l']
                    if ls:
                        return {('v', l, None) for l in ls}
            if not named:
                break
        return set()

    def runtimes(self, cls):
        if cls.anon:
            return [None]
        return [cls] + [self.classes[f] for f in self.subclasses(cls.fqn)]

    def binder_target(self, cls):
        c = cls
        while c is not None and not (c.name or '').endswith(('ViewBinder', 'ViewInjector', '_ViewBinding')):
            c = c.outer
        if c is None:
            return None
        h = c.src.code[c.decl:c.src.blocks[c.body][0]] if c.body is not None else ''
        m = re.search(r'<\s*T\s+extends\s+([\w.$]+)', h)
        t = m.group(1) if m else c.fields.get('target')
        f = self.type_fqn(t, c.src, c) if t else None
        return self.classes.get(f)

    def binder_places(self, target):
        if self.binds is None:
            self.binds = []
            for s in self.srcs:
                for m in BIND_CALL_RE.finditer(s.code):
                    args, _ = call_args(s.code, m.end() - 1)
                    if not args:
                        continue
                    a = s.code[args[0][0]:args[0][1]].strip()
                    lv = s.levels(m.start())
                    if not lv:
                        continue
                    cls = lv[0][0]
                    if a == 'this':
                        tf = cls.fqn
                    else:
                        t, ctx = self.declared_type(a, s, m.start())
                        tf = self.type_fqn(t, ctx.src if ctx else s, ctx or cls) if t else None
                    b = (s.code[args[1][0]:args[1][1]], args[1][0]) if len(args) > 1 else None
                    self.binds.append((tf, a == 'this', s, m.start(), b))
        out = set()
        for rt in self.runtimes(target):
            ch = self.chain(rt.fqn)
            for tf, this, s, pos, b in self.binds:
                if tf not in ch:
                    continue
                rr = rt if this else None
                if b is None:
                    out |= self.this_places(s, pos, rr)
                else:
                    out |= self.res(b[0], s, b[1], rr)
        return out

    def lookup_type(self, s, start, close, generic, lv):
        """The type the code casts or assigns a lookup to (fully qualified), or None."""
        code = s.code
        cls = lv[0][0]
        after = code[close + 1:close + 80]
        m = re.match(r'\s*\)*\s*as\??\s+([\w.]+)', after) if s.kt else None
        if m:
            return self.type_fqn(m.group(1), s, cls)
        if generic:
            return self.type_fqn(generic, s, cls)
        before = code[max(0, start - 300):start]
        m = None if s.kt else re.search(r'(?<![\w.$])\(\s*([A-Z][\w.$]*)\s*\)\s*$', before)
        if m:
            return self.type_fqn(m.group(1), s, cls)
        t = None
        if re.search(r'(?<![=!<>])=\s*$', before):
            lhs = before[:before.rstrip().rfind('=')]
            m = re.search(r'\b(?:val|var)\s+(\w+)\s*(?::\s*([\w.]+)\??)?\s*$', lhs)
            if m:
                return self.type_fqn(m.group(2), s, cls) if m.group(2) else None
            m = re.search(r'(?<![\w.$])([A-Za-z][\w.$]*(?:<[^=;]*>)?(?:\[\])*)\s+(\w+)\s*$', lhs)
            if m and m.group(1).split('<')[0] not in JAVA_KEYWORDS:
                t = self.type_fqn(m.group(1), s, cls)
                name = m.group(2)
            else:
                m = re.search(r'(?<![\w.])(?:([\w]+)\s*\.\s*)?(\w+)\s*(\[[^\]]*\])?\s*$', lhs)
                if not m:
                    return None
                name = m.group(2)
                if m.group(1) and m.group(1) != 'this':
                    ot, oc = self.declared_type(m.group(1), s, start)
                    of = self.type_fqn(ot, oc.src if oc else s, oc or cls) if ot else None
                    oc2 = self.classes.get(of)
                    ft, fc = self.declared_type(name, oc2.src, oc2.decl, oc2) if oc2 else (None, None)
                else:
                    ft, fc = self.declared_type(name, s, start)
                if not ft:
                    return None
                if m.group(3):
                    ft = re.sub(r'\[\s*\]$', '', ft)
                t = self.type_fqn(ft, fc.src if isinstance(fc, Cls) else s, fc if isinstance(fc, Cls) else cls)
            if t == VIEW and lv[0][1] is not None:
                a, b = lv[0][1].span
                if s.kt:
                    casts = set(re.findall(r'\b%s\s+as\??\s+([\w.]+)' % re.escape(name), code[a:b]))
                else:
                    casts = set(re.findall(r'\(\s*([A-Z][\w.$]*)\s*\)\s*%s\b(?!\s*[.(\[])' % re.escape(name), code[a:b]))
                if len(casts) == 1:
                    t = self.type_fqn(casts.pop(), s, cls)
            return t
        if re.search(r'\breturn\s*$', before) and lv[0][1] is not None and lv[0][1].ret:
            return self.type_fqn(lv[0][1].ret, s, cls)
        return None


def own_layout(path):
    """A layout file the generator wrote (or none yet): its bare placeholder or a file it marked."""
    if not os.path.exists(path):
        return True
    t = open(path, encoding='utf-8').read()
    return t == BARE_LAYOUT or t.startswith('<?xml version="1.0" encoding="utf-8"?>\n' + GEN_MARK + '\n')


def layout_needs(proj, looks):
    """{layout: {id: [types, parents, where, optional, uses]}} of what the code looks up in each layout. A view read
    through a view that may come from several layouts (a holder shared by row types) is given to those of them
    the generator writes unless the code checks it for null, or the hand files among them show it is only in some
    (some hold it, some do not)."""
    need = defaultdict(dict)
    trees = {}

    def common(i, layouts):
        held = set()
        for L in layouts:
            if not own_layout(os.path.join(RES, 'layout', L + '.xml')):
                if L not in trees:
                    trees[L] = layout_tree(L)
                held.add(i in trees[L])
        return len(held) < 2
    for s, pos, i, places, t, opt in looks:
        where = '%s:%d' % (s.rel, s.code.count('\n', 0, pos) + 1)
        layouts = set(L for L, _ in places)
        if len(layouts) > 1 and (opt or not common(i, layouts)):
            continue
        used = proj.uses(s, pos) if places else set()
        for L, par in places:
            e = need[L].setdefault(i, [set(), set(), set(), True, set()])
            if t:
                e[0].add(t)
            e[1].add(par)
            e[2].add(where)
            e[3] = e[3] and opt
            e[4] |= used
    return need


def xml_tag(fqn):
    m = re.match(r'android\.(widget|view|webkit)\.(\w+)$', fqn)
    if m:
        return m.group(2), ''
    if '$' in fqn:
        return 'view', ' class="%s"' % fqn
    return fqn, ''


def id_words(name):
    """An id read as a generated string reads its name, less the words that name a view's kind (txt_ok: Ok)."""
    words = [w for w in re.split(r'_|(?<=[a-z0-9])(?=[A-Z])', name) if w.lower() not in KIND_WORDS]
    return xml_text(title('_'.join(words) or name))


def plan_layout(proj, name, views):
    """The generated text of a layout holding `views`, or (None, reason) where it needs a hand file."""
    kids = defaultdict(list)
    parents = {}
    for i, (types, pars, where, opt, used) in list(views.items()):
        if opt and any(t == 'android.view.ViewStub' for t in types):
            # a stub the code checks for null: left out, the views it would add stand in the layout
            del views[i]
            continue
        ps = set(p for p in pars if p and p != i)
        parents[i] = ps or {None}
    for i, ps in list(parents.items()):
        for p in ps:
            if p and p not in parents:
                parents[p] = {None}
                views[p] = [set(), {None}, set(), False, set()]
    for i, ps in parents.items():
        todo, seen = list(ps), set()
        while todo:
            p = todo.pop()
            if p == i:
                return None, '%s nests in itself' % i
            if p is None or p in seen:
                continue
            seen.add(p)
            todo.extend(parents.get(p, ()))
        for p in ps:
            kids[p].append(i)
    parent = parents
    tags, extra = {}, {}
    for i in parent:
        types = set(t for t in views[i][0] if proj.info(t) is not None and (proj.is_view(t) or 'i' in proj.info(t)[2]))
        best = None
        for t in types:
            if all(proj.is_sub(t, o) for o in types):
                best = t
                break
        if types and best is None:
            return None, '%s is cast to unrelated types (%s)' % (i, ', '.join(sorted(types)))
        best = best or VIEW
        if 'i' in proj.info(best)[2]:
            return None, '%s is cast to the interface %s' % (i, best)
        if kids.get(i):
            if best in (VIEW, VIEW_GROUP):
                best = 'android.widget.LinearLayout'
            if not proj.is_sub(best, VIEW_GROUP) or any(proj.is_sub(best, l) for l in LIST_TYPES):
                return None, '%s holds views but is a %s' % (i, best)
        if best == 'android.view.ViewStub':
            return None, '%s is a ViewStub (its layout is not in the code)' % i
        tag = best
        if not proj.xml_ok(tag):
            tag = CONCRETE.get(best)
            if tag is None or not all(proj.is_sub(tag, t) for t in types):
                return None, '%s: %s can not be made from XML' % (i, best)
        if 'click' in views[i][4] and (best == VIEW or best in TEXT_VIEWS and 'text' not in views[i][4]):
            # a view the code clicks and gives no text shows its id's words
            tag, extra[i] = (TEXT_VIEWS[0] if best == VIEW else tag), ' android:text="%s"' % id_words(i)
        elif proj.is_sub(tag, IMAGE_VIEW):
            extra[i] = ' android:src="@drawable/%s"' % IMAGE_SRC
        tags[i] = tag
    lines = ['<?xml version="1.0" encoding="utf-8"?>', GEN_MARK,
             '<LinearLayout xmlns:android="%s" android:layout_width="match_parent"' % ANDROID_NS,
             '    android:layout_height="wrap_content" android:orientation="vertical">']

    def emit(i, ind):
        tag, cls = xml_tag(tags[i])
        at = '<%s%s android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"' % (tag, cls, i)
        at += extra.get(i, '')
        if not kids.get(i):
            lines.append(ind + at + '/>')
            return
        if proj.is_sub(tags[i], 'android.widget.LinearLayout'):
            at += ' android:orientation="vertical"'
        lines.append(ind + at + '>')
        for k in sorted(kids[i]):
            emit(k, ind + '    ')
        lines.append(ind + '</%s>' % tag)
    for i in sorted(kids[None]):
        emit(i, '    ')
    lines.append('</LinearLayout>')
    return '\n'.join(lines) + '\n', None


def write_layouts(proj, names):
    """Write each generator-owned layout of `names`: the views its code looks up, or the bare placeholder.
    Returns (written, {layout: reason a hand file is needed})."""
    need = layout_needs(proj, proj.lookups())
    made, hand = 0, {}
    names = set(names) | set(n for n in need if os.path.exists(os.path.join(RES, 'layout', n + '.xml')))
    for n in sorted(names):
        p = os.path.join(RES, 'layout', n + '.xml')
        others = [f for f in glob.glob(os.path.join(RES, 'layout*', n + '.*')) if f != p]
        if others or not own_layout(p):
            continue
        text = BARE_LAYOUT
        if need.get(n):
            text, why = plan_layout(proj, n, need[n])
            if text is None:
                hand[n] = why
                continue
        if not os.path.exists(p) or open(p, encoding='utf-8').read() != text:
            write(p, text)
            made += 1
    return made, hand


def layout_tree(name, seen=()):
    """{id: [(tag, ancestor ids)]} of a layout file, with its <include>s and ViewStubs' layouts."""
    import xml.etree.ElementTree as ET
    out = defaultdict(list)
    p = os.path.join(RES, 'layout', name + '.xml')
    if name in seen or not os.path.exists(p):
        return out
    try:
        root = ET.parse(p).getroot()
    except ET.ParseError:
        return out
    A = '{%s}' % ANDROID_NS

    def idof(v):
        v = v or ''
        m = re.match(r'@\+?id/(\w+)$', v)
        return m.group(1) if m else None

    def graft(sub, anc, new_id):
        """Add an included (or stub-inflated) layout's views; new_id replaces its root's id."""
        rtag, rid = sub.pop('', [('View', None)])[0]
        for k, v in sub.items():
            for t, a in v:
                if k == rid and not a and new_id:
                    continue
                a = tuple(new_id if (x == rid and new_id) else x for x in a)
                out[k].append((t, anc + (() if rid else ((new_id,) if new_id else ())) + a))
        if new_id:
            out[new_id].append((rtag, anc))

    def walk(el, anc):
        tag = el.tag
        if tag == 'include':
            graft(layout_tree(re.sub(r'^@layout/', '', el.get('layout', '')), seen + (name,)), anc, idof(el.get(A + 'id')))
            return
        i = idof(el.get(A + 'id'))
        if tag == 'view':
            tag = el.get('class', tag)
        if i:
            out[i].append((tag, anc))
        if tag == 'ViewStub':
            graft(layout_tree(re.sub(r'^@layout/', '', el.get(A + 'layout', '')), seen + (name,)), anc, idof(el.get(A + 'inflatedId')))
        for ch in el:
            walk(ch, anc + ((i,) if i else ()))
    walk(root, ())
    out[''] = [(root.tag if root.tag != 'view' else root.get('class', 'view'), idof(root.get(A + 'id')))]
    return out


def tag_fqn(proj, tag):
    if '.' in tag:
        return tag if tag in proj.classes or tag in proj.outside else re.sub(r'\.([A-Z]\w*)$', r'$\1', tag)
    for p in ('android.widget.', 'android.view.', 'android.webkit.'):
        if p + tag in proj.outside:
            return p + tag
    return None


def check_layouts(proj, verbose=False):
    """Lines naming every built lookup of an id its layout (with includes) lacks, or holds elsewhere than
    under the parent the code reads it from, or holds as a type the code can't cast to."""
    looks = proj.lookups()
    trees = {}
    out = []
    unresolved = Counter()
    for s, pos, i, places, t, opt in looks:
        where = '%s:%d' % (s.rel, s.code.count('\n', 0, pos) + 1)
        if opt:
            # the code checks the view for null: a layout may leave it out
            continue
        if not places:
            unresolved[s.rel] += 1
            if verbose:
                out.append('unresolved %s %s' % (where, i))
            continue
        found = []
        for L, par in sorted(places, key=str):
            if L not in trees:
                trees[L] = layout_tree(L)
            tree = trees[L]
            if not os.path.exists(os.path.join(RES, 'layout', L + '.xml')):
                found.append('%s: layout %s missing (looks up %s)' % (where, L, i))
            elif i not in tree:
                found.append('%s: %s lacks %s' % (where, L, i))
            elif par and par != i and par in tree and not any(par in a for _, a in tree[i]):
                found.append('%s: %s holds %s outside %s' % (where, L, i, par))
            elif t and proj.info(t) is not None:
                fs = [tag_fqn(proj, g) for g, _ in tree[i]]
                if all(f and proj.info(f) is not None and not proj.is_sub(f, t) for f in fs):
                    found.append('%s: %s holds %s as %s, the code casts to %s' % (where, L, i, tree[i][0][0], t))
                    continue
            else:
                continue
        # read through a view that may come from several layouts: one of them must hold it
        if len(set(L for L, _ in places)) == 1 or len(found) == len(places):
            out += found
    return out, unresolved


# ---------------------------------------------------------------- check
def check(sc, rjava, lib_attrs):
    txt = open(rjava, encoding='utf-8').read()
    have = defaultdict(set)
    cur = None
    for line in txt.splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int(?:\[\])? (\w+)', line)
        if m and cur:
            have[cur].add(m.group(1))
    missing = []
    for typ, names in sorted(sc.refs.items()):
        for n in sorted(names):
            if is_lib_name(n) or (typ == 'attr' and n in lib_attrs):
                continue
            if n not in have.get(typ, ()):
                missing.append('%s.%s' % (typ, n))
    return missing


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--aar-res', nargs='*', default=None, help='AAR res dirs to refresh library-names.txt from')
    ap.add_argument('--check', metavar='R_JAVA', help='only check an aapt-generated R.java')
    ap.add_argument('--check-layouts', action='store_true',
                    help='only report built lookups of ids their layouts lack (-v: and lookups not traced to a layout)')
    ap.add_argument('-v', action='store_true')
    ap.add_argument('--view-classes', nargs='+', metavar='CLASSPATH',
                    help='refresh src/build/view-classes.txt from jars, AARs and class dirs')
    a = ap.parse_args()
    sc = Scan()
    sc.scan_tables()
    sc.scan_sources()
    lib = refresh_lib_names(a.aar_res, sc) if a.aar_res else load_lib_names()
    lib_attrs = lib.get('attr', set())
    if a.check:
        missing = check(sc, a.check, lib_attrs)
        for m in missing:
            print('missing', m)
        print('%d referenced names missing from %s' % (len(missing), a.check))
        sys.exit(1 if missing else 0)
    if a.view_classes:
        print('outside view classes:', refresh_view_classes(a.view_classes, Project()))
        return
    if a.check_layouts:
        found, unresolved = check_layouts(Project(referenced(sc, lib, [])[2]), a.v)
        for f in found:
            print(f)
        print('%d lookups of ids their layouts lack; %d lookups in %d files not traced to a layout (-v lists them)'
              % (sum(1 for f in found if not f.startswith('unresolved')), sum(unresolved.values()), len(unresolved)))
        sys.exit(1 if any(not f.startswith('unresolved') for f in found) else 0)
    counts, made, pinned, tt_type, hand_layouts = generate(sc, lib)
    print('resources per type:', dict(sorted(counts.items())))
    print('files newly created:', dict(sorted(made.items())))
    print('type bytes of pinned numbers:', {'0x%02x' % k: v for k, v in sorted(tt_type.items())})
    print('pinned:', len(pinned))
    for n, why in sorted(hand_layouts.items()):
        print('layout %s needs a hand file: %s' % (n, why))


if __name__ == '__main__':
    main()
