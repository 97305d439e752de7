# Patches the R.java files that aapt v1 wrote: puts back android:lStar (API 31) in ColorStateListItem,
# which the fixups had to take out, and adds R.navigation for the graphs that aapt v1 keeps under R.xml.
import os, re, sys
rdir, navdir = sys.argv[1], sys.argv[2]
graphs = sorted(f[:-4] for f in os.listdir(navdir) if f.endswith('.xml')) if os.path.isdir(navdir) else []
LSTAR = 0x0101063e
for root, _, files in os.walk(rdir):
    for f in files:
        if f != 'R.java':
            continue
        p = os.path.join(root, f); s = open(p).read()
        m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', s)
        if m and '0x0101063e' not in m.group(2):
            vals = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
            pos = sum(1 for v in vals if v < LSTAR)
            vals.insert(pos, LSTAR)
            s = s[:m.start()] + m.group(1) + '\n            ' + ', '.join('0x%08x' % v for v in vals) + '\n        }' + s[m.end():]
            s = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);',
                       lambda n: n.group(1) + str(int(n.group(2)) + (1 if int(n.group(2)) >= pos else 0)) + ';', s)
            s = s.replace('public static final int[] ColorStateListItem',
                          'public static final int ColorStateListItem_android_lStar=%d;\n        public static final int[] ColorStateListItem' % pos, 1)
        if graphs and ('com/ralvilix/digital' in p.replace(os.sep, '/')):
            xml = s[s.index('public static final class xml {'):]  # the graph files, not same-named ids
            body = ''.join('        public static final int %s=%s;\n' % (g, re.search(r'int %s=(0x[0-9a-f]+);' % g, xml).group(1)) for g in graphs)
            s = s.rstrip()[:-1] + '    public static final class navigation {\n' + body + '    }\n}\n'
        open(p, 'w').write(s)
