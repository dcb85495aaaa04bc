#!/usr/bin/env python3
"""Build helper run by the pom (generate-sources) from the project root, after the AARs are copied to target/aar.
Unpacks each AAR's classes.jar and libs/*.jar into target/classes, copies its res with the changes Debian's
aapt (v1, framework API 29) needs, runs one aapt for every R (the app's, each AAR package's and the packages
given as argument 1, colon-separated) and target/resources.ap_, compiles the R classes into target/classes
and writes Robolectric's com/android/tools/test_config.properties. Skipped while no input is newer."""
import glob, os, re, shutil, subprocess, sys, zipfile

APP, MANIFEST, RES, ASSETS = 'com.torrevio.healthpass', 'src/main/AndroidManifest.xml', 'src/main/res', 'src/main/assets'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
CLASSES, AAR_RES, GEN, APK, STAMP = T + '/classes', T + '/aar-res', T + '/generated-sources/r', T + '/resources.ap_', T + '/aar.stamp'


def newest(*paths):
    t = 0.0
    for p in paths:
        t = max([t, os.path.getmtime(p) if os.path.isfile(p) else 0.0])
        for d, _, files in os.walk(p):
            t = max([t, os.path.getmtime(d)] + [os.path.getmtime(os.path.join(d, f)) for f in files])
    return t


def unjar(data):
    with zipfile.ZipFile(data) as z:
        for n in z.namelist():
            if not (n.endswith('/') or n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class')
                    or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', n)):
                z.extract(n, CLASSES)


def fix(text, values, macros):
    """The changes aapt v1 needs in AAR res; `values` tells a values folder's XML from other XML."""
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    if not values:
        return re.sub(r'(?<![+:\w])@id/', '@+id/', text)
    text = re.sub(r'<macro\b[^>]*>[^<]*</macro>', '', text)
    text = re.sub(r'<id\b([^>]*?)(/?)>', r'<item type="id"\1\2>', text).replace('</id>', '</item>')
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">\s*(-?[\d.]+%)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return re.sub(r'<dimen name="([^"]+)">\s*(-?[\d.]+)\s*</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', text)


def main():
    here = os.path.abspath('.')
    cfg = T + '/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, 'w') as f:
        f.write(f'android_merged_manifest={here}/{MANIFEST}\nandroid_resource_apk={here}/{APK}\n'
                f'android_custom_package={APP}\n')
    inputs = newest('pom.xml', sys.argv[0], MANIFEST, RES, ASSETS, T + '/aar')
    if os.path.exists(STAMP) and open(STAMP).read() == sys.argv[1] and os.path.getmtime(STAMP) >= inputs:
        print('aar.py: R and resources.ap_ are up to date')
        return
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    packages, res_dirs, macros = [], [], {}
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n):
                    unjar(z.open(n))
                elif n.startswith('res/') and not n.endswith('/'):
                    folder = n.split('/')[1]
                    api = re.search(r'-v(\d+)$', folder)
                    if not (api and int(api.group(1)) > 29):
                        z.extract(n, f'{AAR_RES}/{name}')
            if os.path.isdir(f'{AAR_RES}/{name}/res'):
                packages.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
                res_dirs.append(f'{AAR_RES}/{name}/res')
    xmls = [p for d in res_dirs for p in glob.glob(d + '/*/*.xml')]
    for p in xmls:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
            macros[name] = value.strip()
    for p in xmls:
        text = open(p, encoding='utf-8').read()
        new = fix(text, os.path.basename(os.path.dirname(p)).startswith('values'), macros)
        if new != text:
            open(p, 'w', encoding='utf-8').write(new)
    extra = [p for p in dict.fromkeys(packages + sys.argv[1].split(':')) if p and p != APP]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', GEN, '--extra-packages', ':'.join(extra), '-F', APK]
    cmd += ['-S', RES] if os.path.isdir(RES) else []
    cmd += [a for d in res_dirs for a in ('-S', d)] + (['-A', ASSETS] if os.path.isdir(ASSETS) else [])
    subprocess.run(cmd, check=True)
    subprocess.run(['javac', '-J-XX:TieredStopAtLevel=1', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', CLASSES]
                   + glob.glob(GEN + '/**/R.java', recursive=True), check=True)
    open(STAMP, 'w').write(sys.argv[1])
    print(f'aar.py: {len(res_dirs)} AAR res folders, R for {len(extra) + 1} packages, {APK}')


if __name__ == '__main__':
    main()
