#!/usr/bin/env python3
"""Regenerate src/main/res/values/public.xml and ids.xml: pin every shipped resource whose name
stands in the first commit's tv/wan8/weisp/R.java to its id there. Run from the repo root."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
root = subprocess.run(["git","rev-parse","--show-toplevel"],capture_output=True,text=True).stdout.strip()
os.chdir(root)
first = subprocess.run(["git","rev-list","--max-parents=0","HEAD"],capture_output=True,text=True).stdout.split()[-1]
rsrc = subprocess.run(["git","show",f"{first}:src/main/java/tv/wan8/weisp/R.java"],capture_output=True,text=True).stdout
ids = {}
cur = None
for line in rsrc.splitlines():
    m = re.search(r'class (\w+)', line)
    if m and 'final class R' not in line: cur = m.group(1); continue
    m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and cur: ids[(cur, m.group(1))] = m.group(2)
res = "src/main/res"
have = set(); layout_ids = set()
for d in sorted(os.listdir(res)):
    typ = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        p = os.path.join(res, d, f)
        if typ == 'values':
            if f in ('public.xml', 'ids.xml'): continue
            for el in ET.parse(p).getroot():
                t = el.tag
                if t == 'item': t = el.get('type')
                if t in ('string-array', 'integer-array'): t = 'array'
                if t == 'declare-styleable' or t is None: continue
                have.add((t, el.get('name').replace('.', '_')))
        else:
            have.add((typ, f.split('.')[0]))
            if f.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for t, n in sorted(have | {('id', i) for i in layout_ids}):
    if (t, n) in ids:
        out.append(f'    <public type="{t}" name="{n}" id="{ids[(t, n)]}" />')
out.append('</resources>')
open(f"{res}/values/public.xml", "w").write("\n".join(out) + "\n")
idx = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>'] + [f'    <item type="id" name="{i}" />' for i in sorted(layout_ids)] + ['</resources>']
open(f"{res}/values/ids.xml", "w").write("\n".join(idx) + "\n")
print(f"pinned {len(out)-3} of {len(have | {('id', i) for i in layout_ids})} resources")
