#!/usr/bin/env python3
"""Rewrites the unpacked AARs' res/ (target/aar/x-main/*/res) into what Debian's aapt v1 accepts, in place:
 1. <macro name="m">value</macro> (aapt2 only): every @macro/m in that AAR's res becomes its value; the macro goes.
 2. <attr format=".." name="android:x"/> inside a declare-styleable redefines a framework attribute: the format goes.
 3. a <dimen> that holds a fraction (30%) becomes an <item type="dimen" format="fraction">.
 4. a layout's @id/x before its @+id/x (aapt v1 reads layouts in one pass) becomes @+id/x.
 5. a top-level enum/flag <attr> that an AAR earlier in the merge already defines (media3-ui and exoplayer-ui
    share theirs) is left to that first definition.
Idempotent: called before every aapt run."""
import glob, os, re, sys

aars = sorted(glob.glob(os.path.join(sys.argv[1], '*/res')))
defined = set()
for res in aars:
    files = glob.glob(os.path.join(res, '**', '*.xml'), recursive=True)
    values = [f for f in files if os.path.basename(os.path.dirname(f)).startswith('values')]
    macros = {}
    for f in values:
        text = open(f, encoding='utf-8').read()
        found = re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text)
        if found:
            macros.update(found)
            open(f, 'w', encoding='utf-8').write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text))
    while any('@macro/' in v for v in macros.values()):
        macros = {k: re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = text
        if macros and '@macro/' in new:
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        if f in values:
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            def top_attr(m):
                if m.group(1) in defined:
                    return ''
                defined.add(m.group(1))
                return m.group(0)
            new = re.sub(r'\n    <attr(?: format="[^"]*")? name="([^"]+)">.*?</attr>', top_attr, new, flags=re.S)
        elif '/layout' in f:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
