#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Puts the classes of every AAR on the class path (target/classes; test AARs into target/test-classes).
2. Compiles the AARs' and the app's resources with Debian's aapt2 and links them against
   framework-res.apk (API 29) plus a small link-time package with the newer framework names the
   libraries use; ids listed in the app's R.java keep their values (--stable-ids).
3. Merges the AAR manifests into the app's manifest.
4. Writes R classes: the app's with every symbol, each library package's with its own symbols.
5. Writes Robolectric's test_config.properties.
6. Lays out the source set: src/main/java and stubs/, less the files named in tools/excluded-sources.txt.

Usage: build_resources.py <project dir> <android-all jar> <build dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1])
ANDROID_ALL = sys.argv[2]
PACKAGE = "jp.co.fenrovex.ic.photolayout"
TARGET = os.path.abspath(sys.argv[3])
WORK = os.path.join(TARGET, "res-build")
CACHE = os.path.join(TARGET, "aar-cache")
SOURCES = os.path.join(TARGET, "src", "main")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
TOOLS_NS = "http://schemas.android.com/tools"


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        raise SystemExit(f"failed: {' '.join(cmd[:3])} ...")
    return result.stdout


def unpack_aar(aar, classes_dir):
    """Unzips an AAR once into the cache and its jars into classes_dir; returns its folder."""
    name = os.path.basename(aar)[:-4]
    folder = os.path.join(CACHE, name)
    if not os.path.exists(os.path.join(folder, ".done")):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        expand_macros(os.path.join(folder, "res"))
        open(os.path.join(folder, ".done"), "w").close()
    marker = os.path.join(classes_dir, ".aar-" + name)
    if not os.path.exists(marker):
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.startswith("META-INF/") or entry.endswith(".kotlin_module"):
                            z.extract(entry, classes_dir)
        os.makedirs(classes_dir, exist_ok=True)
        open(marker, "w").close()
    return folder


def expand_macros(res):
    """aapt2 10 has no <macro>: put each @macro/x's text in its place and drop the macros."""
    if not os.path.isdir(res):
        return
    macros = {}
    files = []
    for root, _, names in os.walk(res):
        for n in names:
            if n.endswith(".xml"):
                path = os.path.join(root, n)
                text = open(path, encoding="utf-8").read()
                files.append((path, text))
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    if not macros:
        return
    for path, text in files:
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def compile_res(res_dir, out_zip):
    if os.path.exists(out_zip):
        return out_zip
    run("aapt2", "compile", "--dir", res_dir, "-o", out_zip)
    return out_zip


def framework_extra():
    """A link-time-only package 'android' with the framework names newer than API 29 that the
    libraries and the manifest use (android:attr/lStar, dataExtractionRules, localeConfig,
    android:color/system_*), at their real public ids."""
    apk = os.path.join(CACHE, "android-extra.apk")
    if os.path.exists(apk):
        return apk
    folder = os.path.join(CACHE, "android-extra")
    os.makedirs(os.path.join(folder, "res", "values"), exist_ok=True)
    values = ["<resources>"]
    newer_attrs = ("lStar", "dataExtractionRules", "localeConfig")
    for kind, wanted in (("attr", lambda n: n in newer_attrs), ("color", lambda n: n.startswith("system_"))):
        out = run("javap", "-constants", "-cp", ANDROID_ALL, f"android.R${kind}")
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", out):
            if wanted(name):
                if kind == "attr":
                    values.append(f'<attr name="{name}" format="{"float" if name == "lStar" else "reference"}"/>')
                else:
                    values.append(f'<color name="{name}">#ff000000</color>')
                values.append(f'<public type="{kind}" name="{name}" id="0x{int(value) & 0xffffffff:08x}"/>')
    values.append("</resources>")
    open(os.path.join(folder, "res", "values", "values.xml"), "w").write("\n".join(values))
    manifest = os.path.join(folder, "AndroidManifest.xml")
    open(manifest, "w").write('<manifest xmlns:android="%s" package="android"/>' % ANDROID_NS)
    flat = os.path.join(folder, "res.zip")
    run("aapt2", "compile", "--dir", os.path.join(folder, "res"), "-o", flat)
    run("aapt2", "link", "-x", "-o", apk, "--manifest", manifest, "-I", FRAMEWORK, flat)
    return apk


def merge_manifests(app_manifest, lib_folders, out):
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("tools", TOOLS_NS)
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    name_attr = "{%s}name" % ANDROID_NS
    present = {(e.tag, e.get(name_attr)): e for e in root}
    present.update({(e.tag, e.get(name_attr)): e for e in app})
    for folder in lib_folders:
        path = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.exists(path):
            continue
        text = open(path, encoding="utf-8").read().replace("${applicationId}", PACKAGE)
        lib = ET.fromstring(text)
        children = [(root, e) for e in lib if e.tag in ("uses-permission", "permission", "queries")]
        lib_app = lib.find("application")
        if lib_app is not None:
            children += [(app, e) for e in lib_app]
        for parent, element in children:
            key = (element.tag, element.get(name_attr))
            if element.tag != "queries" and key in present:
                # the same component from several libraries: one element with all their meta-data
                known = {(c.tag, c.get(name_attr)) for c in present[key]}
                present[key].extend(c for c in element if (c.tag, c.get(name_attr)) not in known)
                continue
            present[key] = element
            for e in element.iter():
                for attr in [a for a in e.attrib if a.startswith("{%s}" % TOOLS_NS)]:
                    del e.attrib[attr]
            if element.get("{%s}node" % TOOLS_NS) == "remove":
                continue
            parent.append(element)
    for e in root.iter():
        for attr in [a for a in e.attrib if a.startswith("{%s}" % TOOLS_NS)]:
            del e.attrib[attr]
    tree.write(out, encoding="utf-8", xml_declaration=True)


def stable_ids(r_java, out):
    """aapt2 --stable-ids lines from the first commit's R.java (ViewId is R.id)."""
    lines = []
    kind = None
    arrays = {}
    for line in open(r_java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = {"ViewId": "id"}.get(m.group(1), m.group(1))
            continue
        m = re.match(r"\s*public static final int\[\] (\w+) = \{([^}]*)\}", line)
        if m:
            arrays[m.group(1)] = [int(v.strip(), 0) for v in m.group(2).split(",") if v.strip()]
            continue
        m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        if not m:
            continue
        name, value = m.group(1), int(m.group(2), 0)
        if kind == "styleable":
            for array, ids in arrays.items():
                if name.startswith(array + "_") and value < len(ids):
                    lines.append(f"{PACKAGE}:attr/{name[len(array) + 1:]} = 0x{ids[value]:08x}")
        else:
            lines.append(f"{PACKAGE}:{kind}/{name} = 0x{value:08x}")
    open(out, "w").write("\n".join(lines) + "\n")


def read_symbols(r_txt):
    symbols = []
    for line in open(r_txt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return symbols


def write_r(package, symbols, final):
    by_kind = {}
    for type_, kind, name, value in symbols:
        by_kind.setdefault(kind, []).append((type_, name, value))
    modifier = "public static final" if final else "public static"
    out = [f"package {package};", "", "public final class R {"]
    for kind in sorted(by_kind):
        out.append(f"  public static final class {kind} {{")
        for type_, name, value in by_kind[kind]:
            out.append(f"    {modifier} {type_} {name} = {value};")
        out.append("  }")
    out.append("}")
    folder = os.path.join(SOURCES, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write("\n".join(out) + "\n")


def lay_out_sources():
    excluded = []
    list_file = os.path.join(BASE, "tools", "excluded-sources.txt")
    if os.path.exists(list_file):
        for line in open(list_file, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.append(line.rstrip("/"))
    shutil.rmtree(SOURCES, ignore_errors=True)
    for top in ("src/main/java", "stubs"):
        root_dir = os.path.join(BASE, top)
        for root, _, names in os.walk(root_dir):
            for n in names:
                if not n.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(root, n), root_dir)
                if any(rel == e or rel.startswith(e + "/") for e in excluded):
                    continue
                dest = os.path.join(SOURCES, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(root, n), dest)


def main():
    os.makedirs(WORK, exist_ok=True)
    os.makedirs(CACHE, exist_ok=True)
    lay_out_sources()

    libs = []
    for aar in sorted(os.listdir(os.path.join(TARGET, "aars"))):
        libs.append(unpack_aar(os.path.join(TARGET, "aars", aar), os.path.join(TARGET, "classes")))
    main_aars = set(os.listdir(os.path.join(TARGET, "aars")))
    test_dir = os.path.join(TARGET, "test-aars")
    for aar in sorted(os.listdir(test_dir)) if os.path.isdir(test_dir) else []:
        if aar not in main_aars:
            unpack_aar(os.path.join(test_dir, aar), os.path.join(TARGET, "test-classes"))

    manifest = os.path.join(WORK, "AndroidManifest.xml")
    merge_manifests(os.path.join(BASE, "src/main/AndroidManifest.xml"), libs, manifest)

    flats = []
    for folder in libs:
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            flats.append(compile_res(res, folder + ".res.zip"))
    app_flat = os.path.join(WORK, "app.zip")
    if os.path.exists(app_flat):
        os.remove(app_flat)
    app_res = os.path.join(BASE, "src/main/res")
    if os.path.isdir(app_res):
        run("aapt2", "compile", "--dir", app_res, "-o", app_flat)
        flats.append(app_flat)

    ids = os.path.join(WORK, "stable-ids.txt")
    stable_ids(os.path.join(BASE, "src/main/java", *PACKAGE.split("."), "R.java"), ids)
    apk = os.path.join(WORK, "resources.ap_")
    r_txt = os.path.join(WORK, "R.txt")
    assets = os.path.join(BASE, "src/main/assets")
    # aapt2 of API 29 knows no <queries> (API 30); Robolectric reads the full merged manifest.
    link_manifest = os.path.join(WORK, "link", "AndroidManifest.xml")
    os.makedirs(os.path.dirname(link_manifest), exist_ok=True)
    text = open(manifest, encoding="utf-8").read()
    open(link_manifest, "w", encoding="utf-8").write(re.sub(r"<queries>.*?</queries>", "", text, flags=re.S))
    cmd = ["aapt2", "link", "-o", apk, "--manifest", link_manifest, "-I", FRAMEWORK, "-I", framework_extra(),
           "--auto-add-overlay", "--output-text-symbols", r_txt, "--stable-ids", ids]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for flat in flats:
        cmd += ["-R", flat]
    run(*cmd)

    symbols = read_symbols(r_txt)
    values = {(kind, name): (type_, value) for type_, kind, name, value in symbols}
    write_r(PACKAGE, symbols, True)
    packages = {}
    for folder in libs:
        lib_r = os.path.join(folder, "R.txt")
        if not os.path.exists(lib_r):
            continue
        package = ET.parse(os.path.join(folder, "AndroidManifest.xml")).getroot().get("package")
        own = packages.setdefault(package, {})
        for type_, kind, name, _ in read_symbols(lib_r):
            if (kind, name) in values:
                own[(kind, name)] = (values[(kind, name)][0], kind, name, values[(kind, name)][1])
    for package, own in packages.items():
        if own and package != PACKAGE:
            write_r(package, list(own.values()), False)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_manifest={manifest}\n")
        if os.path.isdir(assets):
            f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_custom_package={PACKAGE}\n")


main()
