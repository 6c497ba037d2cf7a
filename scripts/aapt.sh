#!/bin/sh
# Make R classes and the resource table for the app and the libraries that look up their own resources.
set -e
B=target
# Packages of this tree that read the app's resources through an R of their own.
OWN_PKGS=com.ixlanor.draganddrop
mkdir -p $B/generated-sources/r $B/test-classes/com/android/tools $B/libres
LIBS=""
PKGS=""
for d in $B/aarx/*; do
  [ -d "$d/res" ] || continue
  case "$(basename $d)" in
    ui-android*|lifecycle-runtime-android*|savedstate-android*|activity-1*|customview-poolingcontainer*|core-viewtree*|navigationevent-android*|fragment-1*|recyclerview-1*|play-services-basement*|play-services-base-*) ;;
    *) continue;;
  esac
  n=$(basename $d)
  rm -rf $B/libres/$n; cp -r $d/res $B/libres/$n
  # aapt 10 reads <item type="id"> where aapt2 also takes <id>
  find $B/libres/$n -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  LIBS="$LIBS -S $B/libres/$n"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  PKGS="$PKGS:$p"
done
# The app's assets (such as its Lottie animations) go into the resource table's package, where Robolectric reads them.
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $B/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $LIBS $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -F $B/resources.ap_ --extra-packages $OWN_PKGS$PKGS
cat > $B/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$B/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.ixlanor.secondo
P
# Every library's R from its R.txt: ids of resources merged above come from the app's R, others get fresh ids.
python3 - $B/aarx $B/generated-sources/r "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)" <<'PY'
import collections, os, re, sys
aarx, out, app = sys.argv[1:]
app_r = open(os.path.join(out, app.replace('.', '/'), 'R.java')).read()
merged = {}
for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', app_r, re.S):
    for name, value in re.findall(r'public static final int (\w+)=(0x[0-9a-f]+);', body):
        merged[(kind, name)] = value
fresh = collections.Counter()
def value_of(kind, name):
    if (kind, name) not in merged:
        fresh[kind] += 1
        merged[(kind, name)] = hex(0x7f700000 + (len(fresh) << 12) + fresh[kind])
    return merged[(kind, name)]
for lib in sorted(os.listdir(aarx)):
    d = os.path.join(aarx, lib)
    if not os.path.isfile(os.path.join(d, 'R.txt')) or os.path.getsize(os.path.join(d, 'R.txt')) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
    target = os.path.join(out, pkg.replace('.', '/'), 'R.java')
    if os.path.exists(target):
        continue
    rows = collections.defaultdict(list)
    for line in open(os.path.join(d, 'R.txt')):
        p = line.split(None, 3)
        if len(p) == 4:
            rows[p[1]].append((p[0], p[2], p[3].strip()))
    lines = [f'package {pkg};', 'public final class R {']
    for kind, items in rows.items():
        lines.append(f'  public static final class {kind} {{')
        for t, name, value in items:
            if t == 'int[]':
                idx = {n[len(name) + 1:]: int(v) for tt, n, v in items if tt == 'int' and n.startswith(name + '_')}
                vals = ['0'] * len(idx)
                for attr, i in idx.items():
                    if i < len(vals):
                        vals[i] = '0x0101' if attr.startswith('android_') else value_of('attr', attr)
                fw = [x.strip() for x in value.strip('{} ').split(',') if x.strip()]
                for attr, i in idx.items():
                    if attr.startswith('android_') and i < len(fw):
                        vals[i] = fw[i]
                lines.append(f'    public static int[] {name} = {{ {", ".join(vals)} }};')
            elif kind == 'styleable':
                lines.append(f'    public static int {name} = {value};')
            else:
                lines.append(f'    public static int {name} = {value_of(kind, name)};')
        lines.append('  }')
    lines.append('}')
    os.makedirs(os.path.dirname(target), exist_ok=True)
    open(target, 'w').write('\n'.join(lines) + '\n')
PY
