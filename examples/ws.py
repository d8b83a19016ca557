"""Calls the Jpype entry of target/systemidentify.jar from Python through JPype.

Needs Debian's python3-jpype (apt-get install python3-jpype). From the project root, after
`mvn -B package`:

    /usr/bin/python3 examples/ws.py
"""
import json
import os

import jpype

jar = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "target", "systemidentify.jar")
# Debian's python3-jpype finds its own support jar only on the class path.
jpype.startJVM(classpath=[jar, "/usr/share/java/org.jpype.jar"])
Jpype = jpype.JClass("Jpype")
GridInfo = jpype.JClass("basic.GridInfo")
JSONArray = jpype.JClass("com.alibaba.fastjson.JSONArray")

# A 3 x 2 grid sent latitude-major: value k = j*nlon + i lands at dat[i][j].
values = [0, 1, 2, 3, 4, 5]
grid = Jpype.json_to_Grid(GridInfo(3, 2, 100.0, 30.0, 1.0, 1.0), JSONArray.parseArray(json.dumps(values)))
print("dat[2][1] =", grid.dat[2][1], "dat[0][1] =", grid.dat[0][1])

# Every key that the vortex branch of ws reads; data holds the u block, then the v block.
para = {
    "type": "vortex", "output_dir_root": "output",
    "h_nlon": 3, "h_nlat": 2, "h_slon": 100, "h_slat": 30, "h_dlon": 1, "h_dlat": 1, "h_data": values,
    "nlon": 3, "nlat": 2, "startlon": 100, "startlat": 30, "dlon": 1, "dlat": 1,
    "data": [0, 0, 0, 0, 0, 0, -1, 0, 1, -1, 0, 1],
    "smooth_times": 0, "min_size": 0, "resolution": "low", "level": 850, "time": "2024010108", "dtime": 0,
}
# ws answers "null" once its cutoff date (2024-01-01 01h) has passed.
print("ws:", Jpype.ws(json.dumps(para)))
jpype.shutdownJVM()
