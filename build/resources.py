#!/usr/bin/env python3
"""Build step (Maven's generate-resources): derives from R.java what res/ does not hold,
packages the app with aapt and points Robolectric at the package."""
import os, re, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
DERIVED = os.path.join(TARGET, 'res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APK = os.path.join(TARGET, 'iconpack.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
HEADER = '<?xml version="1.0" encoding="utf-8"?>\n'


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(text)


def constants():
    """(type, name, id) of every constant of R, in R's order."""
    with open(os.path.join(ROOT, 'src/main/java/com/selvavex/iconpack/R.java')) as f:
        src = f.read()
    found, kind = [], None
    for line in src.splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static int (\w+) = (\w+);', line)
        if m:
            found.append((kind, m.group(1), int(m.group(2), 0)))
    return found


def main():
    ids = constants()
    drawables = [name for kind, name, _ in ids if kind == 'drawable']
    public = ''.join('    <public type="%s" name="%s" id="0x%08x" />\n'
                     % (kind, name.replace('_', '.') if kind == 'style' else name, value)
                     for kind, name, value in ids)
    write(os.path.join(DERIVED, 'values/public.xml'), HEADER + '<resources>\n' + public + '</resources>\n')
    write(os.path.join(DERIVED, 'values/all.xml'), HEADER + '<resources>\n    <string-array name="all">\n'
          + ''.join('        <item>%s</item>\n' % name for name in drawables) + '    </string-array>\n</resources>\n')
    write(os.path.join(DERIVED, 'xml/drawable.xml'), HEADER + '<resources>\n    <version>1</version>\n'
          + '    <category title="All" />\n'
          + ''.join('    <item drawable="%s" />\n' % name for name in drawables) + '</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-M', MANIFEST, '-S', os.path.join(ROOT, 'src/main/res'),
                    '-S', DERIVED, '--auto-add-overlay', '-I', FRAMEWORK, '-F', APK], check=True)
    write(os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties'),
          'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selvavex.iconpack\n'
          % (APK, MANIFEST))
    with zipfile.ZipFile(os.path.join(TARGET, 'aar/monitor.aar')) as aar:
        aar.extract('classes.jar', os.path.join(TARGET, 'aar'))


if __name__ == '__main__':
    main()
