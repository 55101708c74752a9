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

Owned (always rewritten): res/values/{ids,strings,colors,dimens,integers,bools,arrays,
plurals,styles,attrs,public}.xml.  Files (layouts, drawables, menus, anims, ...) are
only created when no file of that name exists yet in any res/<type>*/ directory, so
hand-edited files are never overwritten.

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
    depth = 0
    args = []
    start = open_idx + 1
    i = open_idx + 1
    end = min(len(code), open_idx + limit)
    while i < end:
        c = code[i]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            if depth == 0:
                if code[start:i].strip():
                    args.append((start, i))
                return args, i
            depth -= 1
        elif c == ',' and depth == 0:
            args.append((start, i))
            start = i + 1
        i += 1
    return args, None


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
    """(type, name) defined in values files of res/ that this script does not own (e.g. a part's
    strings_<part>.xml), and file resources: those are left alone, not generated again."""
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


def generate(sc, lib):
    notes = []
    refs = {t: set(n for n in ns if not is_lib_name(n) and (t == 'id' or n not in lib.get(t, ())))
            for t, ns in sc.refs.items()}
    hand = hand_defined()
    lib_attrs = lib.get('attr', set()) | hand.get('attr', set())
    for t in list(refs):
        if t not in FILE_TYPES:
            refs[t] -= hand.get(t, set())
    refs['styleable_hand'] = hand.get('styleable', set())
    pinned, tt_type, unresolved = resolve_numbers(sc, refs, notes)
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

    # file resources
    made = Counter()
    for typ in FILE_TYPES:
        names = refs.get(typ, set())
        have = existing_files(typ)
        for n in sorted(names):
            if n in have:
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
    return counts, made, pinned, tt_type


def write_file_res(sc, typ, n):
    c = colour(n)
    if typ == 'layout':
        return write(os.path.join(RES, 'layout', n + '.xml'),
                     '<FrameLayout xmlns:android="%s"\n    android:layout_width="match_parent"\n'
                     '    android:layout_height="match_parent"/>\n' % ANDROID_NS, owned=False)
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
    counts, made, pinned, tt_type = generate(sc, lib)
    print('resources per type:', dict(sorted(counts.items())))
    print('files newly created:', dict(sorted(made.items())))
    print('type bytes of pinned numbers:', {'0x%02x' % k: v for k, v in sorted(tt_type.items())})
    print('pinned:', len(pinned))


if __name__ == '__main__':
    main()
