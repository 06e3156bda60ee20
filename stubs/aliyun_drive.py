# Stands in for the Aliyun drive web API: python3 stubs/aliyun_drive.py PORT REFRESH_TOKEN DRIVE_JSON
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

refresh, access, drive = sys.argv[2], None, json.load(open(sys.argv[3]))


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        global refresh, access
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        if self.path == "/token/refresh":
            if body["refresh_token"] != refresh:
                return self.reply(400, {"code": "InvalidParameter.RefreshToken"})
            access, refresh = secrets.token_hex(), secrets.token_hex()
            return self.reply(200, {"access_token": access, "refresh_token": refresh})
        if not access or self.headers["Authorization"] != "Bearer " + access:
            return self.reply(401, {"code": "AccessTokenInvalid"})
        items = sorted((f for f in drive if f["parent_file_id"] == body["parent_file_id"]),
                       key=lambda f: f[body["order_by"]], reverse=body["order_direction"] == "DESC")
        self.reply(200, {"items": items[:body["limit"]]})

    def reply(self, status, data):
        self.send_response(status)
        self.end_headers()
        self.wfile.write(json.dumps(data).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
