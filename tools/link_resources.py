#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
copied to target/aars, puts their classes into target/classes, links the app's resources with
theirs through Debian's aapt (R for the app and for each AAR package), and writes the
Robolectric test config that points at the linked resources."""
import glob, os, re, subprocess, sys, zipfile

framework = sys.argv[1]
target = os.path.abspath('target')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    out = aar[:-4]
    if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF')])
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-I', framework, '-J', gen, '--extra-packages', ':'.join(packages),
        '-F', os.path.join(target, 'resources.ap_')]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
    f.write('android_custom_package=com.example.administrator.hangzhoudongzhan\n')
    if os.path.isdir('src/main/assets'):
        f.write('android_merged_assets=%s\n' % os.path.abspath('src/main/assets'))
